/*
 * Pairs an identity name with a boxed status flag, which may be null.
 */
package com.dorsarex.model.ChefModel;

public class ChefIdentityStatus {
    /**
     * 认证内容
     */
    public String identityName;
    /**
     *  认证状态
     */
    public Boolean status;
}
