/*
 * Wraps android.util.Log behind one static switch, printLog, which gates both the static per-call
 * methods and the instance builder. An instance collects text through chained append calls into a
 * buffer. It then emits that text at a chosen level under the tag given to its constructor. The
 * buffer is never cleared, so each later emit repeats everything appended so far.
 */
package com.dorsarex.common.util.log;

import android.util.Log;

/**
 * 
 * Use this class's methods instead of {@link android.util.Log}, for the sake of the unified Tag '{@link #TAG}'
 * You can choose to turn on\off all print logs.
 * Make good log output format and its logic, can save arrays of valuable time for you.
 *
 */
public class MsSdkLog {
	private static final String TAG = "MsSdkLog";

    /**
     * Shared by every static call and every instance. It defaults to on, and flipping it also
     * affects logs that are already being built.
     */
    private static boolean printLog = true;
    
    public static void setPrintLog(boolean pl) {
        // Written straight through Log, so the switch change is reported even when printing is
        // being turned off.
        Log.i(TAG, "set MsSdkLog Switch=" + pl);
        printLog = pl;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void d(String tag, String text) {
        if (printLog) {
            Log.d(tag, text);
        }
    }
    
    public static void i(String tag, String text) {
        if (printLog) {
            Log.i(tag, text);
        }
    }
    
    public static void e(String tag, String text) {
        if (printLog) {
            Log.e(tag, text);
        }
    }
    
    public static void e(String tag, String text, Throwable tr) {
        if (printLog) {
            Log.e(tag, text, tr);
        }
    }
    
    public static void w(String tag, String text, Throwable tr) {
        if (printLog) {
            Log.w(tag, text, tr);
        }
    }
    
    public static void w(String tag, String text) {
        if (printLog) {
            Log.w(tag, text);
        }
    }
    
    //------------------------------------------------------------------------------------------------
    
    private String lTag = null;
    private StringBuilder logBuf = new StringBuilder();
    
    public MsSdkLog(String logTag) {
        lTag = logTag;
    }
    
    /**
     * Nothing is buffered while printing is off, so pieces appended then are lost even if the
     * switch is turned back on before emitting.
     */
    public MsSdkLog append(Object obj) {
        if (printLog) {
            logBuf.append(obj);
        }
        return this;
    }
    
    public MsSdkLog append(String str) {
        if (printLog) {
            logBuf.append(str);
        }
        return this;
    }
    
    /**
     * Logs the whole buffer so far. For example, append("a").d() followed by append("b").i()
     * prints "a", then "ab".
     */
    public void d() {
        if (printLog) {
            Log.d(lTag, logBuf.toString());
        }
    }
    
    public void i() {
        if (printLog) {
            Log.i(lTag, logBuf.toString());
        }
    }
    
    public void w() {
        if (printLog) {
            Log.w(lTag, logBuf.toString());
        }
    }
    
    public void w(Throwable tr) {
        if (printLog) {
            Log.w(lTag, logBuf.toString(), tr);
        }
    }
    
    public void e() {
        if (printLog) {
            Log.e(lTag, logBuf.toString());
        }
    }
    
    public void e(Throwable tr) {
        if (printLog) {
            Log.e(lTag, logBuf.toString(), tr);
        }
    }
    
}
