/*
 * Maps integer logistics-support codes 1 to 3 to constants; createWithCode returns STATUS_NONE for
 * any other code, such as 0 or 4.
 */
package com.dorsarex.bizenum;

/**
 * 活动物流方式支持
 */
public enum ActivityLogisticsEnum {

    STATUS_NONE(-1),
    NOT_SUPPORT(1),
    DISABLE(2),
    ENABLE(3);

    private Integer mCode = 0;

    private ActivityLogisticsEnum(){}
    private ActivityLogisticsEnum(Integer code){
        mCode = code;
    }

    public static ActivityLogisticsEnum createWithCode(int code){
        for (ActivityLogisticsEnum item : ActivityLogisticsEnum.values()){
            if(item.getCode() == code){
                return item;
            }
        }
        // Reached when no constant's code matches, for example code 7.
        return STATUS_NONE;
    }

    public Integer getCode(){
        return mCode;
    }
}
