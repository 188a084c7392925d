// Stand-in for com.easemob.chat.EMChatOptions of the Easemob IM SDK 2.x.
package com.easemob.chat;

/**
 * 聊天选项：新消息提醒（声音、震动、通知栏）与语音外放。
 */
public class EMChatOptions {

    private boolean mNotifyBySoundAndVibrate = true;
    private boolean mNotificationEnable = true;
    private boolean mUseSpeaker = true;

    public void setNotifyBySoundAndVibrate(boolean enable) {
        mNotifyBySoundAndVibrate = enable;
    }

    public void setNotificationEnable(boolean enable) {
        mNotificationEnable = enable;
    }

    public void setUseSpeaker(boolean useSpeaker) {
        mUseSpeaker = useSpeaker;
    }
}
