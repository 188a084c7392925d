/*
 * Gathers checks on the runtime environment into boolean answers and one flag string. Most checks
 * are delegated to FindTaint, FindMonkey, FindDebugger and FindEmulator. The rest read
 * android.os.Build fields or system properties, the latter through reflection on
 * android.os.SystemProperties. getAntiStr combines them, writing one '0' or '1' per check in a
 * fixed order, with groups separated by '|'. All methods are static and share no state.
 */
package com.dorsarex.security.anti.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorsarex.security.anti.debugger.FindDebugger;
import com.dorsarex.security.anti.emulator.FindEmulator;
import com.dorsarex.security.anti.monkey.FindMonkey;
import com.dorsarex.security.anti.taint.FindTaint;

import java.lang.reflect.Method;

public class Utilities {
    private static final String TAG = "Utilities";


    /**
     * ==============================================================================================
     * 调用系统方法获取属性解析
     */
    public static String getProp(Context context, String propName) {
        String ret = null;
        try {
            final ClassLoader cl = context.getClassLoader();
            final Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
            final Method method = SystemProperties.getMethod("get", new Class[]{String.class});
            final Object[] params = new Object[]{new String(propName)};
            // get is static, so invoke ignores the class object passed as receiver.
            // IllegalArgumentException passes through unchanged; any other reflection failure
            // becomes a NullPointerException with no cause attached.
            ret = (String) method.invoke(SystemProperties, params);
        } catch (final IllegalArgumentException iae) {
            throw iae;
        } catch (final Exception e) {
            throw new NullPointerException();
        }
        return ret;
    }


    /**
     * =============================================================================================
     * 获取应用信息
     */
    /**
     * 判断包名对应的应用是否已安装
     */
    public static boolean hasPackageNameInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // getInstallerPackageName throws IllegalArgumentException for a package that is not
            // installed. Its returned installer name is not used, so reaching the return means the
            // package was found.
            pm.getInstallerPackageName(packageName);
            return true;
        } catch (IllegalArgumentException e) {
        }
        return false;
    }

    /**
     * =============================================================================================
     * 判断污点跟踪
     */
    public static boolean isTaintTrackingDetected(Context context) {
        if (context == null) {
            return false;
        }

        boolean appAnalysisPackage = FindTaint.hasAppAnalysisPackage(context);
        boolean taintClass = FindTaint.hasTaintClass();
        boolean taintMemberVariables = FindTaint.hasTaintMemberVariables();
        // All three checks have already run before this test, so none is skipped when an earlier
        // one is true.
        if (appAnalysisPackage || taintClass || taintMemberVariables) {
            return true;
        }
        return false;

    }
    /**
     * =============================================================================================
     * 判断MonkeyRunner
     */
    public static boolean isMonkeyDetected() {
        boolean ret = FindMonkey.isUserAMonkey();
        return ret;
    }

    /**
     * =============================================================================================
     * 调试器监测相关
     */
    /**
     * 调试器检测
     */
    public static boolean isDebugged() {
        boolean ret = false, ret1 = false;
        try {
            // TracerPid判断.
            ret = FindDebugger.hasTracerPid();

            // Debugger判断.
            ret1 = FindDebugger.isBeingDebugged();

        } catch (final Exception ex) {
            // If hasTracerPid throws, isBeingDebugged is skipped and the method returns false; if
            // only isBeingDebugged throws, a true TracerPid result still counts.
            ex.printStackTrace();
        }
        return ret || ret1;
    }

    /**
     * =============================================================================================
     * 模拟器监测相关
     */
    /**
     * qemu检测
     */
    public static boolean isQEmuEnvDetected(Context context) {
        if (context == null) {
            return false;
        }
        boolean ret = false;
        // |= does not short-circuit, so every emulator check runs even after one has returned
        // true.
        ret |= FindEmulator.hasKnownDeviceId(context);
        ret |= FindEmulator.hasKnownPhoneNumber(context);
        ret |= FindEmulator.isOperatorNameAndroid(context);
        ret |= FindEmulator.hasKnownImsi(context);
        ret |= FindEmulator.hasEmulatorBuild(context);
        ret |= FindEmulator.hasPipes();
        ret |= FindEmulator.hasQEmuDrivers();
        ret |= FindEmulator.hasQEmuFiles();

        ret |= FindEmulator.hasGenyFiles();
        return ret;
    }


    /**
     * 获取数据字符串.
     *
     * @param context 上下文.
     * @return 数据字符串.
     */
    public static String getAntiStr(Context context) {
        if (context == null) {
            return "";
        }
        // With a non-null context the result always has 19 characters. These are 3 flags for
        // taint, monkey and debugger, then '|', then 10 emulator flags, then '|', then 4 hardware
        // flags. For example, if only isDebugged and isCpuX86 are true, the result is
        // "001|0000000000|1000".
        StringBuilder antiStrBuffer = new StringBuilder();
        //污点/Monkey/调试监测
        antiStrBuffer.append(isTaintTrackingDetected(context) ? "1" : "0").append(isMonkeyDetected() ? "1" : "0").append(isDebugged() ? "1" : "0").append("|");
        //模拟监测
        antiStrBuffer.append(FindEmulator.hasKnownDeviceId(context) ? "1" : "0")
                .append(FindEmulator.hasKnownPhoneNumber(context) ? "1" : "0")
                .append(FindEmulator.isOperatorNameAndroid(context) ? "1" : "0")
                .append(FindEmulator.hasKnownImsi(context) ? "1" : "0")
                .append(FindEmulator.hasEmulatorBuild(context) ? "1" : "0")
                .append(FindEmulator.hasPipes() ? "1" : "0")
                .append(FindEmulator.hasQEmuDrivers() ? "1" : "0")
                .append(FindEmulator.hasQEmuFiles() ? "1" : "0")
                .append(FindEmulator.hasGenyFiles() ? "1" : "0")
                .append(FindEmulator.hasEmulatorAdb() ? "1" : "0")
        //硬件监测
                .append("|")
                .append(isCpuX86() ? "1" : "0")
                .append(isTablet() ? "1" : "0")
                .append(hasMoreCopyInfo() ? "1" : "0")
                .append(isMemuDevice() ? "1" : "0");

        return antiStrBuffer.toString();
    }

//======================================================================================================================以下是额外判断

    public static boolean isCpuX86() {
        String cpuabi = Build.CPU_ABI;
        // Only an ABI of exactly "x86", ignoring case, matches, so "x86_64" gives false.
        return cpuabi.equalsIgnoreCase("x86");
    }

    public static boolean isTablet() {
        String baseband_Ver = getBaseband_Ver();
        // "no message" is the default that getBaseband_Ver passes to get, so this is true when the
        // baseband property is unset or holds that text. An empty string from a reflection failure
        // gives false.
        return !(TextUtils.isEmpty(baseband_Ver)) && baseband_Ver.equalsIgnoreCase("no message");
    }

    public static String getBaseband_Ver() {
        String Version = "";
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            // Any reflection failure leaves Version as the empty string.
            Object result = m.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});
            Version = (String) result;
        } catch (Exception e) {
        }
        return Version;
    }

    public static boolean hasMoreCopyInfo() {
        int i=0;
        if (Build.DEVICE.equalsIgnoreCase("device")) i++;
        if (Build.DISPLAY.equalsIgnoreCase("display")) i++;
        if (Build.BOARD.equalsIgnoreCase("board")) i++;
        if (Build.FINGERPRINT.equalsIgnoreCase("fingerprint")) i++;
        if (Build.ID.equalsIgnoreCase("id"))i++;
        if (Build.PRODUCT.equalsIgnoreCase("product"))i++;
        // Counts Build fields whose value equals the field's own name, ignoring case. For example,
        // DEVICE "device" plus ID "id" gives i=2 and returns true, while one match alone gives
        // false.
        return i>=2;
    }

    public static boolean isMemuDevice() {
        return Build.MODEL.equalsIgnoreCase("memu");
    }


}
