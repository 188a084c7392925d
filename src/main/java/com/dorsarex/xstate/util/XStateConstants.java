/*
 * String constants shared by the package: key names for the XState table, the placeholder token
 * that getPhoneBaseInfo writes into the user-agent, and two action names.
 */
package com.dorsarex.xstate.util;

/**
 * 存放常用常量
 * 
 */
public class XStateConstants {
    /**
     * These six keys, together with KEY_APP_EXTEND, are the ones XState.initPhoneInfo fills from
     * PhoneInfo and Utilities when init runs.
     */
    public final static String KEY_IMEI = "imei";
    public final static String KEY_DEVICE_ID = "deviceId";
    public final static String KEY_IMSI = "imsi";
    public final static String KEY_UA = "ua";
    public final static String KEY_SCREEN_WIDTH = "screen_width";
    public final static String KEY_SCREEN_HEIGHT = "screen_height";

    /**
     * XState.initPhoneInfo does not fill these keys; their entries in the XState table exist only
     * once set through XState.setValue.
     */
    public final static String KEY_API_SDK_VERSION = "apiSdk_v";
    public final static String KEY_API_PROTOCOL_VERSION = "api_pv";
    public final static String KEY_TIME_OFFSET = "t_offset";
    public final static String KEY_TIME = "t";
    public final static String KEY_SIGN = "sign";
    public final static String KEY_APP_BACKGROUND = "AppBackground";
    public static final String KEY_SID_ECODE = "sid_ecode";
    public static final String KEY_SID = "sid";
    public static final String KEY_NQ = "nq";
    public static final String KEY_NET_TYPE = "netType";
    public final static String KEY_APP_VERSION = "appVersion";
    public final static String KEY_APP_KEY = "appKey";
    public final static String KEY_APP_SECRET = "appSecret";
    public static final String KEY_USER_ID = "userId";
    public final static String KEY_APP_CHANNEL = "appChannel";
    public final static String KEY_APP_EXTEND = "key_app_extend";
    public final static String KEY_CITY = "city";
    public final static String KEY_LAT = "lat";
    public final static String KEY_LNG = "lng";

    /** 初始化时使用替换ua中的标识 **/
    public static final String SDK_VERSION_REPLACE_VALUE = "$$#sdk_version#$$";

    public static final String ACTION_NQ = "com.dorsarex.xstate.nq";
    public static final String ACTION_NET_TYPE = "com.dorsarex.xstate.netType";

}
