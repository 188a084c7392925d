/*
 * Holds one process-wide debug flag, created lazily by getInstance; the share activity reads
 * isDebug to choose which WeChat app id and key it registers.
 */
package com.dorsarex.share;

/**
 * 配置项
 */

public class ShareLibEnv {
    private static ShareLibEnv mInstance = null;
    /**
     * 是否debug模式，决定使用哪一组微信应用配置
     */
    public boolean isDebug = true;

    public static ShareLibEnv getInstance() {
        if (mInstance == null) {
            mInstance = new ShareLibEnv();
        }

        return mInstance;
    }


    public void setDebug(boolean debug) {
        isDebug = debug;
    }


}
