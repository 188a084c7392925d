/*
 * Pairs a logged-in flag, false by default, with a version string.
 */
package com.dorsarex.model.ConfigModel;

public class OldUserNewVesionInfo {
    /**
     * 是否是老用户
     */
    public boolean hasLogin;

    /**
     * 当前版本号
     */
    public String version;
}
