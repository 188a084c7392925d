// Stand-in for com.easemob.chat.EMConversation of the Easemob IM SDK 2.x.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个用户的会话：按时间先后排列的消息。
 */
public class EMConversation {

    private final String mUsername;
    private final List<EMMessage> mMessages = new ArrayList<EMMessage>();

    EMConversation(String username) {
        mUsername = username;
    }

    /**
     * 对方用户名。
     */
    public String getUserName() {
        return mUsername;
    }

    public int getMsgCount() {
        return mMessages.size();
    }

    /**
     * 全部消息，最早的在前。
     */
    public List<EMMessage> getAllMessages() {
        return mMessages;
    }

    public EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.unread) {
                count++;
            }
        }
        return count;
    }

    /**
     * 全部标为已读。
     */
    public void resetUnreadMsgCount() {
        boolean changed = false;
        for (EMMessage message : mMessages) {
            if (message.unread) {
                message.unread = false;
                changed = true;
            }
        }
        if (changed) {
            EMChatManager.getInstance().saveStore();
        }
    }

    EMMessage getMessage(String msgId) {
        for (EMMessage message : mMessages) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    void addMessage(EMMessage message) {
        mMessages.add(message);
    }
}
