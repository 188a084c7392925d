package com.dorsarex.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用持久化配置：以键值对保存在 SharedPreferences 中，值多为 JSON 字符串。
 */
public class AppConfig {

    private static final String APP_CONFIG = "app_config";

    private static AppConfig sAppConfig = null;

    private SharedPreferences mPreferences = null;

    private AppConfig(Context context) {
        mPreferences = context.getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getAppConfig(Context context) {
        if (sAppConfig == null) {
            Context appContext = context.getApplicationContext();
            sAppConfig = new AppConfig(appContext != null ? appContext : context);
        }
        return sAppConfig;
    }

    /**
     * 读取配置，不存在时返回 null
     */
    public String get(String key) {
        return mPreferences.getString(key, null);
    }

    public void set(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
