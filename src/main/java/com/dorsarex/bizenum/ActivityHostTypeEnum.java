/*
 * Maps integer host-type codes to constants, with STATUS_NONE (-1) as the fallback for codes that
 * match no constant.
 */
package com.dorsarex.bizenum;

/**
 * 活动举办方类型
 */
public enum  ActivityHostTypeEnum {

    STATUS_NONE(-1),
    PLATFORM(1),
    SHOP(2);

    private Integer mCode = 0;

    private ActivityHostTypeEnum(){}
    private ActivityHostTypeEnum(Integer code){
        mCode = code;
    }

    public static ActivityHostTypeEnum createWithCode(int code){
        for (ActivityHostTypeEnum item : ActivityHostTypeEnum.values()){
            // getCode() is unboxed here, so this compares numbers, not Integer references.
            if(item.getCode() == code){
                return item;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode(){
        return mCode;
    }
}
