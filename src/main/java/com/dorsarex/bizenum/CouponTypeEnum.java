/*
 * Maps integer coupon type codes 1 to 3 to constants by a linear search.
 */
package com.dorsarex.bizenum;

/**
 * 优惠券类型
 */
public enum CouponTypeEnum {

    STATUS_NONE(-1),
    COUPON_DORSAREX(1),
    COUPON_SHOP_BONUS(2),
    COUPON_SHOP_SELF(3);

    private Integer code;
    private CouponTypeEnum(){
        this.code =0;
    }
    private CouponTypeEnum(Integer code){
        this.code = code;
    }

    public static CouponTypeEnum createWithCode(int code){
        for(CouponTypeEnum  v:CouponTypeEnum.values()){
            if(v.code.intValue()==code){
                return v;
            }
        }
        // An unknown code, such as 0 or 4, yields STATUS_NONE.
        return STATUS_NONE;
    }

}
