package com.dorsarex.net.util;

import android.content.Context;

/**
 * 网络层使用的应用Context
 */
public class NetworkSdkSettings {

    private static Context sContext;

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return sContext;
    }
}
