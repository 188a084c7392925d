/*
 * Holds a process-wide string table of device and app parameters for later API calls, backed by a
 * synchronized Hashtable that all the static methods share. init must run first: under a lock it
 * stores the Context and, through initPhoneInfo, fills the table from PhoneInfo with identifiers,
 * a user-agent string and screen size, plus a value from Utilities. Afterwards setValue, getValue
 * and removeKey read and change the same table from any thread.
 */
package com.dorsarex.xstate;

import android.content.Context;

import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.security.anti.common.Utilities;
import com.dorsarex.xstate.util.PhoneInfo;
import com.dorsarex.xstate.util.XStateConstants;

import java.util.Hashtable;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用于API时需要预先设置的一些参数信息
 * 
 */
public class XState {
    private static final String TAG = "ApiSDK.XState";

    /**
     * Stays null until an init call with a non-null context succeeds; init never clears it.
     */
    private static Context context;

    /**
     * SDK需要的本地数据
     */
    private static final Hashtable<String, String> xStateInfo = new Hashtable<String, String>();

    /**
     * Set to true only after initPhoneInfo returns, so a later init sees it and returns at once. A
     * call with a null context or one that throws leaves it false, and init can then be called
     * again.
     */
    private static volatile boolean isInit = false;

    private static Lock lock = new ReentrantLock();

    /**
     * 初始化,必须在使用其它功能之前调用,一般在Application中或目标Activity被调用时调用
     * @param context
     */
    public static void init(Context context) {
        // The lock makes concurrent first calls run one after another, so device info is collected
        // only once. The unlock sits in finally, so the early return or an exception still
        // releases it.
        lock.lock();
        try {
            if (isInit) {
                return; // 已经初始化过。
            }

            if (context != null) {
                XState.context = context;
                initPhoneInfo(context);
                isInit = true;
                MsSdkLog.i(TAG, "[init] init XState OK, isInit=" + isInit);
            } else {
                MsSdkLog.e(TAG, "parameter context for init(Context context) is null.");
            }
        } catch (Exception e) {
            MsSdkLog.e(TAG, "[XState] init error.", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 在init()方法已被调用的情况下，可通过此方法获得Context实例。否则，或者获得null.
     * @return
     */
    public static Context getContext() {
        return context;
    }

    /**
     * 设置key-value信息.
     * @param key
     * @param value
     */
    public static void setValue(String key, String value) {
        // Hashtable throws NullPointerException on a null key or value, so nulls are logged and
        // dropped here instead of stored.
        if ((key == null) || (value == null)) {
            MsSdkLog.d(TAG, "set XStateInfo failed. " + key + "=" + value);
            return;
        } else {
            xStateInfo.put(key, value);
            MsSdkLog.d(TAG, "set XStateInfo success. " + key + "=" + value);
        }
    }

    /**
     * 获取key对应的value.
     * @param key
     * @return
     */
    public static String getValue(String key) {
        if (key == null) {
            return null;
        }
        return xStateInfo.get(key);
    }

    /**
     * 获取key对应的value,并将与key对应的键值对删除.
     * @param key
     * @return
     */
    public static String removeKey(String key) {
        // A null key returns null without touching the table; otherwise the removed value is
        // returned, or null if the key was absent.
        String value = null;
        if (key != null) {
            MsSdkLog.d(TAG, "remove XStateInfo. key=" + key);
            value = xStateInfo.remove(key);
        }
        return value;
    }

    /**
     * The puts run in order inside one try. Hashtable throws on a null value, so a null from any
     * PhoneInfo or Utilities call stops the remaining puts: earlier keys stay and later ones are
     * missing.
     */
    private static void initPhoneInfo(Context context) {
        try {
            xStateInfo.put(XStateConstants.KEY_IMEI, PhoneInfo.getImei(context));
            xStateInfo.put(XStateConstants.KEY_IMSI, PhoneInfo.getImsi(context));
            xStateInfo.put(XStateConstants.KEY_DEVICE_ID, PhoneInfo.getDeviceId(context));
            xStateInfo.put(XStateConstants.KEY_UA, PhoneInfo.getPhoneBaseInfo(context));

            xStateInfo.put(XStateConstants.KEY_SCREEN_WIDTH, PhoneInfo.getScreenWidth(context));
            xStateInfo.put(XStateConstants.KEY_SCREEN_HEIGHT, PhoneInfo.getScreenHeight(context));

            xStateInfo.put(XStateConstants.KEY_APP_EXTEND, Utilities.getAntiStr(context));
        } catch (Exception e) {
            MsSdkLog.e(TAG, "initPhoneInfo error", e);
        }

        // Runs even after a failure above; getValue yields null for any key never stored, and that
        // null appears in the debug dump.
        new MsSdkLog(TAG).append(";\n")
        .append(XStateConstants.KEY_IMEI).append("=").append(getValue(XStateConstants.KEY_IMEI)).append(";\n")
        .append(XStateConstants.KEY_IMSI).append("=").append(getValue(XStateConstants.KEY_IMSI)).append(";\n")
        .append(XStateConstants.KEY_DEVICE_ID).append("=").append(getValue(XStateConstants.KEY_DEVICE_ID)).append(";\n")
        .append(XStateConstants.KEY_UA).append("=").append(getValue(XStateConstants.KEY_UA)).append(";\n")
        .append(XStateConstants.KEY_SCREEN_WIDTH).append("=").append(getValue(XStateConstants.KEY_SCREEN_WIDTH)).append(";\n")
        .append(XStateConstants.KEY_SCREEN_HEIGHT).append("=").append(getValue(XStateConstants.KEY_SCREEN_HEIGHT)).append(";\n")
        .append(XStateConstants.KEY_APP_EXTEND).append("=").append(getValue(XStateConstants.KEY_APP_EXTEND)).append(";\n")
        .d();
    }

}
