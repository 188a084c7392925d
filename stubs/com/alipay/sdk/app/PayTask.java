// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (old pay(String) API). Billing stand-in: no payment is ever made; every pay answers as a user cancel (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String VERSION = "15.0.0-standin";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocking call, made off the main thread. The cashier is never opened here, so the answer is
     * that of a user who left it: resultStatus 6001, unpaid.
     */
    public synchronized String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    public String getVersion() {
        return VERSION;
    }
}
