/*
 * Works out the environment again on every call, with nothing cached. With no URL path configured,
 * the build type and flavor decide it. Otherwise the host prefix at the start of the configured
 * path decides it.
 */
package com.dorsarex.app;

import android.text.TextUtils;

import com.dorsarex.BuildConfig;

/**
 * 获取当前应用所属的环境
 */
public class MSAppEnvHelper {

    /**
     * 获取当前环境
     */
    public static AppEnvEnum currentEnv() {
        AppEnvEnum env;
        // TextUtils.isEmpty treats both null and "" as not configured.
        if (TextUtils.isEmpty(DorsarexApp.getURLPath())) {

            /* 未配置URL时，环境由BUILD_TYPE和FLAVOR决定 */
            if (BuildConfig.BUILD_TYPE.equals("release")) {
                if(BuildConfig.FLAVOR.equals("prepareConfig")){
                    env = AppEnvEnum.PREPARE;
                }else if(BuildConfig.FLAVOR.equals("adhocConfig")){
                    env = AppEnvEnum.ADHOC;
                }else {
                    env = AppEnvEnum.ONLINE;
                }
            } else {
                env = AppEnvEnum.DEBUG;
            }
        } else {
            /* 配置了URL时，根据URL前缀判断环境 */
            String urlPath = DorsarexApp.getURLPath();
            if (urlPath.startsWith("api.service.example")) {
                env = AppEnvEnum.ONLINE;
            } else if (urlPath.startsWith("pre-api.service.example")) {
                env = AppEnvEnum.PREPARE;
            } else {
                env = AppEnvEnum.DEBUG;
            }
        }
        return env;
    }
}
