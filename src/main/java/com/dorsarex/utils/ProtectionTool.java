/*
 * Static, stateless checks on the app's own runtime: a debuggable manifest flag (which also kills
 * the current process), an attached debugger in the ONLINE environment, an emulator kernel
 * property and the hash of the signing certificate. The methods do not call one another except
 * isRightSignature, which builds on getSignature; callers decide what to do with each result.
 */
package com.dorsarex.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.dorsarex.app.AppEnvEnum;
import com.dorsarex.app.MSAppEnvHelper;
import com.dorsarex.common.util.log.MsSdkLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class ProtectionTool {
    private static final String TAG = "ProtectionTool";

    /*
     * 是否被篡改，AndroidManifest中的android:debuggable="true"，
     * 则视为被篡改并结束进程
     */
    public static boolean checkIsDebugableChange(Context context) {
        boolean isDebugable = false;
        if (context != null) {
            // killProcess is called on the current process before true is assigned, so on a
            // debuggable build this call ends the app.
            int flag = context.getApplicationInfo().flags;
            if ((flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                MsSdkLog.d(TAG, "=================程序可能被篡改");
                android.os.Process.killProcess(android.os.Process.myPid());
                isDebugable = true;
            }
        }
        return isDebugable;
    }

    /**
     * 是否远程调试, 调试返回true
     */
    public static boolean isOnLineDebuggerConnected() {
        // True only when both hold; in other environments an attached debugger is ignored.
        return MSAppEnvHelper.currentEnv() == AppEnvEnum.ONLINE && Debug.isDebuggerConnected();
    }

    /*
     * 检测是否是虚拟机运行
     */
    public static boolean isRunningInEmualtor() {
        boolean isEmulator = false;
        Process process = null;
        DataOutputStream dos = null;
        BufferedReader reader = null;
        try {
            // Runs getprop as a child process and reads only the first line of its output. "1"
            // means emulator; an empty or non-numeric reply makes parseInt throw, which is caught
            // and leaves false.
            process = Runtime.getRuntime().exec("getprop ro.kernel.qemu");
            dos = new DataOutputStream(process.getOutputStream());
            // The child's output is decoded as GBK.
            reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "GBK"));
            dos.writeBytes("exit\n");
            dos.flush();
            process.waitFor();
            String temp;
            temp = reader.readLine();
            isEmulator = Integer.parseInt(temp) == 1;
            MsSdkLog.d(TAG, "检测到模拟器：" + isEmulator);
        } catch (Exception e) {
            MsSdkLog.d(TAG, "run failed：" + " = " + e.getMessage());
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (process != null) {
                    process.destroy();
                }
            } catch (Exception ignored) {
            }
            MsSdkLog.d(TAG, "run finally");
        }
        return isEmulator;
    }

    /*
     * 获得签名的hashCode;
     */
    public static int getSignature(Context context, String packageName) {
        int signatureCode = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                signatureCode = packageInfo.signatures[0].hashCode();
            } catch (Exception ignored) {
            }
        }
        return signatureCode;
    }

    /**
     * True only when getSignature returns exactly 1000; the 0 returned on a failure therefore
     * counts as a mismatch.
     */
    public static boolean isRightSignature(Context context, String packageName) {
        boolean status = true;

        int signatureCode = getSignature(context, packageName);
        if (1000 != signatureCode) {
            status = false;
            MsSdkLog.d(TAG, "===============检测到程序签名不一致，该程序被重新打包");
        } else {
            status = true;
            MsSdkLog.d(TAG, "===============该程序没有被重新打包");
        }
        return status;
    }

}
