/*
 * Keeps one process-wide login status and checks whether this app is in the foreground. It does
 * the check by scanning the running-process list from ActivityManager. The status field is public
 * and static, so any code may read or replace it.
 */
package com.dorsarex.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.dorsarex.bizenum.AppStatusEnum;

import java.util.List;

public class AppStatus {
	public static AppStatusEnum sAppStatus = AppStatusEnum.APP_STATUS_NOT_LOGIN;
	
	public static boolean isAppOnForeground (Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        List<RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case is reported as not in the
        // foreground.
        if (appProcesses == null) {
            return false;
        }
        for (RunningAppProcessInfo appProcess : appProcesses) {
            // A process counts only if its name equals the package name, so a process given a
            // suffixed name such as "pkg:remote" never matches.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
