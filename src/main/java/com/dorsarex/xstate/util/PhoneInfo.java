/*
 * Reads Android device facts (telephony identifiers, Android ID, Wi-Fi MAC, screen size and
 * density, storage and memory figures) and turns some of them into stable identifiers. getImei,
 * getImsi, getDeviceId, getUuId and getPhoneBaseInfo share one pattern: look for a Base64-encoded
 * value in a private SharedPreferences file named after the key, and decode and return it if
 * present. Otherwise they derive a value, store its Base64 form through saveToCache and return it,
 * so the first result is reused on later runs. getDeviceId falls back through getAndroidId to
 * getUuId, and getImei and getImsi fall back to generateImei.
 */
package com.dorsarex.xstate.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;

import java.io.File;
import java.util.Random;
import java.util.UUID;

public class PhoneInfo {
    private static final String TAG = "ApiSDK.PhoneInfo";
    /**
     * Each of these names is used both as a SharedPreferences file name and as the key inside that
     * file.
     */
    public static final String BASE_INFO = "apisdk_baseinfo_new";
    public static final String IMEI = "apisdk_imei_new";
    public static final String UU_ID = "apisdk_uuid_new";
    public static final String DEVICE_ID = "apisdk_divice_id_new";
    public static final String IMSI = "apisdk_imsi_new";
    public static final String MAC_ADDRESS = "apisdk_mac_address";
    /**
     * In-memory result for getLocalMacAddress; an empty string means not yet known, so the lookup
     * repeats until a non-empty address is found.
     */
    private static String phoneWifiAddr = "";

    /**
     * 生成一个15位的IMEI.规则：当前时间的后5位+手机型号的6位字符+4位随机字符串 有可能在特定手机上出现重复，但在统计时只统计手机的产商和型号不影响结果，
     * 所以给予采用
     * @return
     */
    private static String generateImei() {
        // Builds 15 characters: the last 5 digits of the millisecond clock, 6 characters of the
        // model with spaces removed, and 4 hex digits from a Random seeded with the same clock.
        // For a model "AB 1" and a clock ending in 12345, the first 11 characters are 12345AB1000.
        // If anything throws, whatever was appended so far is returned, possibly an empty string.
        StringBuffer seedBuf = new StringBuffer();
        try {
            long seed = System.currentTimeMillis();
            String syststr = String.valueOf(seed);
            seedBuf.append(syststr.substring(syststr.length() - 5));

            StringBuffer modelBuf = new StringBuffer();
            modelBuf.append(Build.MODEL.replaceAll(" ", ""));
            // Short models are padded with '0' so that substring(0, 6) cannot fail: "AB1" becomes
            // "AB1000".
            while (modelBuf.length() < 6) {
                modelBuf.append('0');
            }
            seedBuf.append(modelBuf.substring(0, 6));

            Random rnd = new Random(seed);
            long temp = 0;
            // nextLong can be negative or small; looping until the value is at least 4096 (hex
            // 1000) guarantees at least four hex digits for substring(0, 4).
            while (temp < 4096) {
                temp = rnd.nextLong();
            }
            seedBuf.append(Long.toHexString(temp).substring(0, 4));
        } catch (Exception e) {
            MsSdkLog.e(TAG, "[generateImei] error.", e);
        }
        return seedBuf.toString();
    }

    /**
     * 获取手机的imei,先在缓存中找，如果找不到从phone中查
     * @param context
     * @return
     *         15位的字符串
     */
    public static String getImei(Context context) {
        // The cached path returns the decoded string as it was stored; the fresh path reads the
        // telephony device ID, and a null or blank one is replaced by generateImei.
        SharedPreferences preferences = context.getSharedPreferences(IMEI, Context.MODE_PRIVATE);
        String base64Imei = preferences.getString(IMEI, null);
        String imei = null;
        if (StringUtils.isNotBlank(base64Imei)) {
            imei = new String(Base64.decode(base64Imei, Base64.DEFAULT));
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            if (StringUtils.isBlank(imei)) {
                imei = generateImei();
            }
            // Spaces are removed and the result is left-padded with '0' to at least 15 characters,
            // while longer values are kept whole: "12345" becomes "000000000012345".
            imei = imei.replaceAll(" ", "").trim();
            while (imei.length() < 15) {
                imei = '0' + imei;
            }
            String base64Str = Base64.encodeToString(imei.getBytes(), Base64.DEFAULT);
            saveToCache(preferences, IMEI, base64Str);
            imei = imei.trim();
        }
        return imei;
    }

    /**
     * 获取手机的IMSI,先在缓存中找，如果找不到从phone中查
     * @return
     *         15位的字符串
     */
    public static String getImsi(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(IMSI, Context.MODE_PRIVATE);
        String base64Imsi = preferences.getString(IMSI, null);
        String imsi = null;
        if (StringUtils.isNotBlank(base64Imsi)) {
            imsi = new String(Base64.decode(base64Imsi, Base64.DEFAULT));
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Same flow as getImei but starting from the subscriber ID; a blank one is replaced by
            // generateImei's output.
            imsi = tm.getSubscriberId();
            if (StringUtils.isBlank(imsi)) {
                imsi = generateImei();
            }
            imsi = imsi.replaceAll(" ", "").trim();
            while (imsi.length() < 15) {
                imsi = '0' + imsi;
            }
            String base64Str = Base64.encodeToString(imsi.getBytes(), Base64.DEFAULT);
            saveToCache(preferences, IMSI, base64Str);
        }
        return imsi;
    }

    public static String getPhoneBaseInfo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
        String phoneBase = preferences.getString(BASE_INFO, null);
        String baseInfo = null;
        if (StringUtils.isNotBlank(phoneBase)) {
            baseInfo = new String(Base64.decode(phoneBase, Base64.DEFAULT));
        } else {
            // Android版本号
            String androidVersion = Build.VERSION.RELEASE;
            // 手机制造商
            String androidManu = Build.MANUFACTURER;
            // 手机型号
            String androidModel = Build.MODEL;
            // 分辨率
            String dpi_type = getDpiType(context);

            StringBuilder sb = new StringBuilder();
            // The cached string keeps the literal SDK_VERSION_REPLACE_VALUE token after "APISDK/",
            // giving e.g. "APISDK/<token> (Android;<release>;phone;<maker>;<model>;xhdpi)". Since
            // the whole string is cached, later changes to release or model show only after
            // resetbaseInfo removes the entry.
            sb.append("APISDK").append("/").append(XStateConstants.SDK_VERSION_REPLACE_VALUE);
            sb.append(" ");
            sb.append("(");
            // 系统
            sb.append("Android").append(";");
            // 系统版本
            sb.append(androidVersion).append(";");
            sb.append("phone").append(";");
            // 制造商
            sb.append(androidManu).append(";");
            // 型号
            sb.append(androidModel).append(";");
            // 分辨率
            sb.append(dpi_type);
            sb.append(")");
            String base64Str = Base64.encodeToString(sb.toString().getBytes(), Base64.DEFAULT);
            saveToCache(preferences, BASE_INFO, base64Str);
            baseInfo = sb.toString();
        }
        return baseInfo;
    }

    private static String getDpiType(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        String dpiType;
        // LOW and MEDIUM give mdpi, XXHIGH and XXXHIGH give xxhdpi, and any density not listed,
        // such as one between the constants, falls to hdpi.
        switch (dm.densityDpi) {
        case DisplayMetrics.DENSITY_LOW:
        case DisplayMetrics.DENSITY_MEDIUM:
            dpiType = "mdpi";
            break;

        case DisplayMetrics.DENSITY_HIGH:
            dpiType = "hdpi";
            break;
        case DisplayMetrics.DENSITY_XHIGH:
            dpiType = "xhdpi";
            break;
        case DisplayMetrics.DENSITY_XXHIGH:
        case DisplayMetrics.DENSITY_XXXHIGH:
            dpiType = "xxhdpi";
            break;
        default:
            dpiType = "hdpi";
            break;
        }
        return dpiType;
    }

    /**
     * 获取设备ID，可用于标识设备的唯一性
     * 首先从缓存中获取，如果缓存中有直接返回，否则生成一个设备ID,并保存到缓存中
     * 
     * @param context
     * @return
     *         一个唯一字符串
     */
    public static String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEVICE_ID, Context.MODE_PRIVATE);
        String base64Id = preferences.getString(DEVICE_ID, null);
        String deviceId = null;
        if (StringUtils.isNotBlank(base64Id)) {
            deviceId = new String(Base64.decode(base64Id, Base64.DEFAULT));
        } else {
            // generateDeviceId ends in a UUID fallback, so on these paths it does not return null
            // before getBytes is called.
            deviceId = generateDeviceId(context);
            String base64Str = Base64.encodeToString(deviceId.getBytes(), Base64.DEFAULT);
            saveToCache(preferences, DEVICE_ID, base64Str);
        }
        return deviceId;
    }

    private static String generateDeviceId(Context context) {
        String deviceId = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = tm.getDeviceId();

        // 如果获取不到imei,或者imei是000000000000000,改用Android ID,仍不可用则使用UUID
        if (!StringUtils.isNotBlank(deviceId) || "000000000000000".equalsIgnoreCase(deviceId)) {
            deviceId = getAndroidId(context);
            if (!StringUtils.isNotBlank(deviceId) || "9774d56d682e549c".equalsIgnoreCase(deviceId)) {
                deviceId = getUuId(context);
            }
        }
        return deviceId;
    }

    public static String getUuId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(UU_ID, Context.MODE_PRIVATE);
        String base64Uu = preferences.getString(UU_ID, null);
        String uuId = null;
        if (StringUtils.isNotBlank(base64Uu)) {
            uuId = new String(Base64.decode(base64Uu, Base64.DEFAULT));
        } else {
            // A random UUID is made once and cached, so later calls return the same value until
            // the app's preferences are cleared.
            uuId = UUID.randomUUID().toString();
            String base64Str = Base64.encodeToString(uuId.getBytes(), Base64.DEFAULT);
            saveToCache(preferences, UU_ID, base64Str);
        }
        return uuId;
    }

    /**
     * 获取当前手机的Wifi网卡MAC地址<br>
     * @param context
     * @return
     *         mac in String
     */
    public static String getLocalMacAddress(Context context) {
        // The static field answers later calls without touching WifiManager; a null context
        // returns "" without setting it.
        if (!TextUtils.isEmpty(phoneWifiAddr)) {
            return phoneWifiAddr;
        }
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress = null;
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                macAddress = wifiInfo.getMacAddress();
            }
        }
        SharedPreferences preferences = context.getSharedPreferences(MAC_ADDRESS, Context.MODE_PRIVATE);
        // A fresh non-empty address is persisted; when the system gives none, the last persisted
        // address is used, or "" if none was ever stored.
        if (macAddress == null || "".equals(macAddress)) {
            // 如果获取不到mac地址,就从缓存中取
            macAddress = preferences.getString(MAC_ADDRESS, "");
        } else {
            saveToCache(preferences, MAC_ADDRESS, macAddress);
        }
        phoneWifiAddr = macAddress;
        return phoneWifiAddr;
    }

    /**
     * 获取手机原始的IMEI
     * @param context
     * @return
     */
    public static String getOriginalImei(Context context) {
        String imei = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        // Unlike getImei, this returns the raw telephony value, only trimmed, with no cache,
        // padding or fallback; null stays null.
        imei = imei != null ? imei.trim() : imei;
        return imei;
    }

    /**
     * 获取手机原始的imsi
     * @param context
     * @return
     */
    public static String getOriginalImsi(Context context) {
        String imsi = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        imsi = tm.getSubscriberId();
        imsi = imsi != null ? imsi.trim() : imsi;
        return imsi;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 保存在缓存文件中
     * @param preferences
     *            缓存文件，不能为空
     * @param key
     *            对应缓存文件的Key
     * @param value
     *            要保存的值
     */
    private static void saveToCache(SharedPreferences preferences, String key, String value) {
        // Null arguments are ignored silently. From API 9 on, apply writes to disk asynchronously;
        // older versions use the synchronous commit.
        if (preferences == null || key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static String getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        // Pixels as a decimal string, e.g. 1080 becomes "1080"; the size follows the current
        // rotation, so width and height swap between portrait and landscape.
        return outSize.x + "";
    }

    public static String getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        return outSize.y + "";
    }

    /**
     * 获取手机可用内存和总内存
     * 
     * @return
     */
    public static long[] getRomMemroy() {
        // Index 0 holds total and index 1 available bytes of the data partition, each as block
        // count times block size: 1000 blocks of 4096 bytes give 4096000.
        long[] romInfo = new long[2];
        // 总内存
        romInfo[0] = getTotalInternalMemorySize();
        // 可用内存
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        romInfo[1] = availableBlocks * blockSize;
        return romInfo;
    }

    /**
     * 获取手机总内存大小
     * 
     * @return
     */
    private static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();// 每块的大小
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获得SD卡总大小和可用大小
     * 
     * @return
     */
    public static long[] getSDCardMemory() {
        // Both entries stay 0 when external storage is not mounted.
        long[] sdCardInfo = new long[2];
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long bSize = sf.getBlockSize();
            long bCount = sf.getBlockCount();
            long availBlocks = sf.getAvailableBlocks();
            sdCardInfo[0] = bSize * bCount;// 总大小
            sdCardInfo[1] = bSize * availBlocks;// 可用大小
        }
        return sdCardInfo;
    }

    /**
     * 获得系统可用内存
     * 
     * @return
     */
    public static long getAvailMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // System-wide available RAM in bytes as reported by ActivityManager, not the memory of
        // this process.
        return mi.availMem;
    }

    public static void resetbaseInfo(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(BASE_INFO, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // Removing the cached user-agent makes the next getPhoneBaseInfo rebuild it;
                // commit writes synchronously, so the removal is stored before return.
                sharedPreferences.edit().remove(BASE_INFO).commit();
            }
        }
    }

}
