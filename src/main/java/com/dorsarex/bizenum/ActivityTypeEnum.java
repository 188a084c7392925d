/*
 * Maps integer activity-content codes to constants; createWithCode returns the first constant
 * whose code matches, or STATUS_NONE when none does.
 */
package com.dorsarex.bizenum;

/**
 * 活动内容
 */
public enum ActivityTypeEnum {

    STATUS_NONE(-1),
    FOR_EAT(1),
    FOR_BUY_GIFTS(2);

    private Integer mCode = 0;

    private ActivityTypeEnum(){}
    private ActivityTypeEnum(Integer code){
        mCode = code;
    }

    public static ActivityTypeEnum createWithCode(int code){
        for (ActivityTypeEnum item : ActivityTypeEnum.values()){
            if(item.getCode() == code){
                return item;
            }
        }
        // Code 3, for example, matches nothing and lands here.
        return STATUS_NONE;
    }

    public Integer getCode(){
        return mCode;
    }
}
