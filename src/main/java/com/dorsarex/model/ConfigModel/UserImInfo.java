package com.dorsarex.model.ConfigModel;

/**
 * 融云
 */
public class UserImInfo {
    /**
     * 融云认证IM用户名
     */
    public String username;
    /**
     * 融云认证IM密码
     */
    public String password;
    /**
     * 融云认证IM昵称
     */
    public String nickname;
    /**
     * 融云认证IM是否开启推送服务
     */
    public boolean pushEnable;
    /**
     * 融云认证IM是否激活
     */
    public boolean activated;
}
