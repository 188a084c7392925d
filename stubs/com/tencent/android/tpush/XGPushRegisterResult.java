// Stand-in for Tencent XG push 2.x com.tencent.android.tpush.XGPushRegisterResult: outcome of a registration.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String token;

    XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
