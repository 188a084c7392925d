// Stand-in for com.easemob.chat.EMChat of the Easemob IM SDK 2.x.
package com.easemob.chat;

import android.content.Context;

/**
 * IM SDK 入口：初始化，以及通知 SDK 应用界面已就绪。
 */
public class EMChat {

    private static EMChat sInstance;

    private EMChat() {
    }

    public static synchronized EMChat getInstance() {
        if (sInstance == null) {
            sInstance = new EMChat();
        }
        return sInstance;
    }

    /**
     * 在 Application 中调用一次。
     */
    public void init(Context context) {
        EMChatManager.getInstance().init(context);
    }

    /**
     * 应用已注册好新消息广播的接收者；此前收到的消息在这时广播。
     */
    public void setAppInited() {
        EMChatManager.getInstance().setAppInited();
    }
}
