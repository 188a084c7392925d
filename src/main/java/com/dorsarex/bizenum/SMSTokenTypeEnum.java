/*
 * Lists why an SMS verification code is being requested, each reason with a numeric code, and
 * resolves a code back to its reason.
 */
package com.dorsarex.bizenum;

public enum SMSTokenTypeEnum {
	STATUS_NONE(-1),
    TYPE_REGISTER(1),           // 注册
    TYPE_FIND_PASSWORD(2),      //找回密码
    TYPE_CHANGE_TEL_OLD(3),      //更换手机，旧号码
    TYPE_CHANGE_TEL_NEW(4),      //更换手机，新号码
    TYPE_GET_COUPON(5),      //获取优惠劵
    TYPE_REGISTER_H5(6),      //H5注册
    TYPE_FAST_REGISTER(7),      //快速注册
    TYPE_SET_PASSWORD(8),        //设置密码
    SMS_CONFIRM_PAY(9);        //确认支付
    
    private Integer mCode = 0;

    private SMSTokenTypeEnum() {
    }

    private SMSTokenTypeEnum(Integer code) {
        this.mCode = code;
    }

    /**
     * Scans all constants and unboxes mCode for the comparison. For example, 9 returns
     * SMS_CONFIRM_PAY, and 0 or 10 return STATUS_NONE.
     */
    public static SMSTokenTypeEnum createWithCode(int code) {
        for (SMSTokenTypeEnum  item : SMSTokenTypeEnum .values()) {
            if (item.mCode == code) {
                return item;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode() {
        return (Integer)this.mCode;
    }
}
