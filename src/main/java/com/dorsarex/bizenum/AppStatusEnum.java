/*
 * Maps integer app-state codes to constants, from not-logged-in (0) through killed (3), with
 * STATUS_NONE (-1) as the lookup fallback.
 */
package com.dorsarex.bizenum;

public enum AppStatusEnum {
    STATUS_NONE(-1),
    APP_STATUS_NOT_LOGIN(0),
    APP_STATUS_ACTIVE(1),
    APP_STATUS_BACKGROUND(2),
    APP_STATUS_KILLED(3),
    ;

    private Integer mCode = 0;

    private AppStatusEnum(){}
    private AppStatusEnum(Integer code){
        mCode = code;
    }

    /**
     * For example, code 2 returns APP_STATUS_BACKGROUND and code 9 returns STATUS_NONE.
     */
    public static AppStatusEnum createWithCode(int code){
        for (AppStatusEnum item : AppStatusEnum.values()){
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
