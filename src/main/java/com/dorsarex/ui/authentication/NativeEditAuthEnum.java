/*
 * Maps integer authentication-kind codes to constants, using NONE as the result for a null or
 * unmatched code.
 */
package com.dorsarex.ui.authentication;

/**
 * 原生认证类型枚举
 */
public enum NativeEditAuthEnum {

    /**
     * 无
     */
    NONE(-1),

    /**
     * 个人注册认证
     */
    REG_USER(0),

    /**
     * 供货商认证
     */
    PRODUCER(1);

    private int mType;


    NativeEditAuthEnum(int type) {
        this.mType = type;
    }

    /**
     * Scans values() in declaration order and compares each code with the unboxed Integer; for
     * example 1 returns PRODUCER, while null or 5 returns NONE.
     */
    public static NativeEditAuthEnum createWithCode(final Integer type) {
        if (type != null) {
            NativeEditAuthEnum[] authEnums = NativeEditAuthEnum.values();
            for (NativeEditAuthEnum authEnum : authEnums) {
                if (authEnum.getmType() == type) {
                    return authEnum;
                }
            }
        }
        return NONE;
    }

    public int getmType() {
        return mType;
    }
}
