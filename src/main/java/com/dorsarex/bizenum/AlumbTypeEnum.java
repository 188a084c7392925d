/*
 * Maps integer album-type codes 1 and 2 to their constants; createWithCode returns STATUS_NONE for
 * any other code.
 */
package com.dorsarex.bizenum;

/**
 * 相册类型
 */
public enum AlumbTypeEnum {

    STATUS_NONE(-1),
    NORMAL_ALUMB(1),
    ACTIVITY_ALUMB(2);

    private Integer mCode = 0;

    private AlumbTypeEnum(){}
    private AlumbTypeEnum(Integer code){
        mCode = code;
    }

    /**
     * Linear scan over values() in declaration order, comparing unboxed codes.
     */
    public static AlumbTypeEnum createWithCode(int code){
        for (AlumbTypeEnum item : AlumbTypeEnum.values()){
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
