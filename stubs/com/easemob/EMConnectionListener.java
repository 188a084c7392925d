// Stand-in for com.easemob.EMConnectionListener of the Easemob IM SDK 2.x.
package com.easemob;

/**
 * 与 IM 服务器的连接状态，在主线程调用。
 */
public interface EMConnectionListener {

    void onConnected();

    /**
     * 连接断开；error 为 EMError.CONNECTION_CONFLICT 时是帐号在其他设备登录。
     */
    void onDisconnected(int error);
}
