// Stand-in for com.easemob.applib.controller.HXSDKHelper of the Easemob IM demo's applib.
package com.easemob.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.applib.model.HXSDKModel;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * IM SDK 的辅助类：初始化 SDK（并监听连接，帐号在其他设备登录时调 onConnectionConflict）、保存帐号与设置、登出。最后创建的实例即 getInstance() 所返回的。
 */
public class HXSDKHelper {

    private static HXSDKHelper me;

    protected Context appContext;
    private HXSDKModel hxModel;

    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        if (me == null) {
            new HXSDKHelper();
        }
        return me;
    }

    /**
     * 在 Application.onCreate 中调用：初始化 IM SDK。
     */
    public synchronized void onInit(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        hxModel = null;
        EMChat.getInstance().init(appContext);
        EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int error) {
                if (error == EMError.CONNECTION_CONFLICT) {
                    onConnectionConflict();
                }
            }
        });
    }

    /**
     * 帐号在其他设备登录，本设备已被断开。
     */
    protected void onConnectionConflict() {
    }

    public HXSDKModel getModel() {
        if (hxModel == null) {
            hxModel = new HXSDKModel(appContext);
        }
        return hxModel;
    }

    public String getHXId() {
        return getModel().getHXId();
    }

    public void setHXId(String hxId) {
        getModel().saveHXId(hxId);
    }

    public String getPassword() {
        return getModel().getPwd();
    }

    public void setPassword(String password) {
        getModel().savePassword(password);
    }

    /**
     * IM 是否已登录。
     */
    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /**
     * 登出 IM，并清除保存的密码。
     */
    public void logout(final EMCallBack callback) {
        setPassword(null);
        EMChatManager.getInstance().logout(callback);
    }
}
