// Stand-in for Tencent XG push 2.x com.tencent.android.tpush.XGIOperateCallback: result of an XG operation such as registerPush (data is the device token on success).
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
