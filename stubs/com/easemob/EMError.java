// Stand-in for com.easemob.EMError of the Easemob IM SDK 2.x (the error codes the app's helpers read).
package com.easemob;

public class EMError {

    /** 帐号在其他设备登录，本设备的连接被断开 */
    public static final int CONNECTION_CONFLICT = -1014;
}
