/*
 * Pairs each activity-status code with its display text, and lets callers test a raw int or
 * Integer code against a constant or turn a code back into a constant.
 */
package com.dorsarex.bizenum;

/**
 * 活动状态
 * 1.未开始
 * 2.已预热
 * 3.已开始
 * 4.已结束
 */
public enum ActivityStatusEnum {

    NONE(0, ""),
    WAIT(1,"未开始"),
    WARM_UP(2, "已预热"),
    BEGIN(3, "已开始"),
    END(4, "已结束");

   private int mCode;
    private String mDesc;

    private ActivityStatusEnum(int code, String desc) {
        this.mCode = code;
        this.mDesc = desc;
    }

    public int getCode(){
        return mCode;
    }

    public String getDesc(){
        return mDesc;
    }

    /**
     * These equals overloads do not override Object.equals(Object); a null Integer yields false
     * instead of failing on unboxing.
     */
    public boolean equals(Integer code) {
        return code == null ? false : this.equals(code.intValue());
    }

    public boolean equals(int code){
        return mCode == code;
    }

    public static ActivityStatusEnum createWithCode(int code){
        for(ActivityStatusEnum item : ActivityStatusEnum.values()){
            if(item.getCode() == code){
                return item;
            }
        }
        // Unknown codes, such as 5, fall back to NONE, whose text is empty.
        return NONE;
    }

}
