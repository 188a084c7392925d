// Stand-in for com.easemob.chatuidemo.utils.CommonUtils of the Easemob IM demo UI.
package com.easemob.chatuidemo.utils;

import android.content.Context;

import com.dorsarex.R;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

public class CommonUtils {

    /**
     * 消息的摘要文字（会话列表、通知栏用）。
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        String digest = "";
        switch (message.getType()) {
            case TXT:
                digest = message.getBody() == null ? "" : ((TextMessageBody) message.getBody()).getMessage();
                break;
            case LOCATION:
                digest = context.getString(R.string.easemob_location);
                break;
            default:
                break;
        }
        return digest;
    }
}
