// Stand-in for com.easemob.EMCallBack of the Easemob IM SDK 2.x.
package com.easemob;

/**
 * 异步操作（登录、登出、发送消息）的回调，在主线程调用。
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
