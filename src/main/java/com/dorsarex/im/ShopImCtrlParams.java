package com.dorsarex.im;

/**
 * 商家主动发起的消息接口入参
 */
public class ShopImCtrlParams {

    /** 我的id */
    public String userId;
}
