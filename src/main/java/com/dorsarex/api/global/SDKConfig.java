/*
 * Process-wide singleton created when the class loads, holding the application Context and the
 * environment mode, which starts as TEST.
 */
package com.dorsarex.api.global;

import android.content.Context;

import com.dorsarex.api.constants.EnvModeEnum;
import com.dorsarex.common.util.log.MsSdkLog;

public class SDKConfig {

    private static final String TAG = "ApiSDK.SDKConfig";
    private final static SDKConfig instance = new SDKConfig();

    /**
     * Public fields can be assigned directly, which bypasses the null check and the logging switch
     * in setGlobalEnvMode.
     */
    public Context appContext = null;

    public EnvModeEnum envMode = EnvModeEnum.TEST;

    private SDKConfig() {

    }

    public static SDKConfig getInstance() {
        return instance;
    }

    public Context getGlobalContext() {
        return appContext;
    }

    public void setGlobalContext(Context appContext) {
        this.appContext = appContext;
    }

    public EnvModeEnum getGlobalEnvMode() {
        return envMode;
    }

    /**
     * Null is ignored. Choosing ONLINE turns log printing off, and switching to another mode later
     * does not turn it back on.
     */
    public void setGlobalEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            this.envMode = envMode;
            if (EnvModeEnum.ONLINE.equals(envMode)) {
                MsSdkLog.setPrintLog(false);
            }
        }
    }

}
