package com.dorsarex.im;

/**
 * 商家信息
 */
public class ShopIMController {

    /**
     * shopId is a boxed Long, so it can be null when not set.
     */
    public Long shopId;
    /**shopAdmin电话*/
    public String phoneNumber;
    /**店铺名*/
    public String shopName;
    /**用户昵称*/
    public String nickName;
    /**用户id*/
    public String mMsUid;
}
