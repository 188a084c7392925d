// Stand-in for com.easemob.chat.TextMessageBody of the Easemob IM SDK 2.x.
package com.easemob.chat;

/**
 * 文本消息的内容。
 */
public class TextMessageBody extends MessageBody {

    private final String mMessage;

    public TextMessageBody(String message) {
        mMessage = message == null ? "" : message;
    }

    public String getMessage() {
        return mMessage;
    }
}
