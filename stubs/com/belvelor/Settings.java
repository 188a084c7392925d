// Stand-in for com.belvelor.Settings, the missing part of a renamed BlockCanary copy (BlockCanaryContext): holds the application context and the app's settings object for the block monitor.
package com.belvelor;

import android.content.Context;

public class Settings {

    private static Context sAppContext;
    private static Settings sInstance;

    public Settings() {
    }

    public static void init(Context context, Settings settings) {
        sAppContext = context;
        sInstance = settings;
    }
}
