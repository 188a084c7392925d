package com.dorsarex.app;

/**
 * Resolved by MSAppEnvHelper.currentEnv(); ADHOC comes only from the build flavor, never from a
 * URL.
 */
public enum AppEnvEnum {
    /**
     * 调试环境
     */
    DEBUG,

    /**
     * adhoc 环境
     */
    ADHOC,


    /**
     * 预发布环境
     */
    PREPARE,


    /**
     * 线上环境
     */
    ONLINE;

}
