/*
 * Lists the payment platforms with their numeric codes, and resolves a code back to a platform.
 */
package com.dorsarex.bizenum;

/**
 * 支付平台
 */
public enum PayPlatformEnum {
    STATUS_NONE(-1),
    ALIPAY(1),//支付宝
    WECHAT(4);//微信

    private Integer mCode = 0;

    private PayPlatformEnum() {
    }

    private PayPlatformEnum(Integer code) {
        this.mCode = code;
    }

    /**
     * Only 1 (ALIPAY), 4 (WECHAT) and -1 match. For example, 2 returns STATUS_NONE.
     */
    public static PayPlatformEnum createWithCode(int code) {
        for (PayPlatformEnum item : PayPlatformEnum.values()) {
            if (item.mCode == code) {
                return item;
            }
        }
        return STATUS_NONE;
    }

    public int getCode() {
        return (int)this.mCode;
    }
}
