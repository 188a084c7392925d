/*
 * Turns an integer upgrade code into a constant; unknown codes fall back to NO_NEW_VERSION, not
 * STATUS_NONE.
 */
package com.dorsarex.bizenum;

/**
 * app升级枚举
 */
public enum AppUpgradeEnum {

    STATUS_NONE(-1),
    NO_NEW_VERSION(0),
    HAS_NEW_VERSION(1),
    MUST_UPGRADE(2);

    private Integer mCode = 0;

    private AppUpgradeEnum(){}
    private AppUpgradeEnum(Integer code){
        mCode = code;
    }

    public static AppUpgradeEnum createWithCode(int code){
        for (AppUpgradeEnum item : AppUpgradeEnum.values()){
            if(item.mCode == code){
                return item;
            }
        }
        // So code 5 yields NO_NEW_VERSION, while -1 still matches STATUS_NONE in the loop.
        return NO_NEW_VERSION;
    }

}
