/*
 * Lists home item types, each with a numeric code, and resolves a code back to its constant by
 * scanning the declared values.
 */
package com.dorsarex.bizenum;

/**
 * 一级tab下，item的类型
 */
public enum HomeItemTypeEnumV_1 {
    STATUS_NONE(-1),
    ITEM_GOODS(1),
    ITEM_SHOP(2),
    ITEM_ALBUM(3),
    ITEM_BANNER(4),
    ITEM_KEYWORDS(5),
    ITEM_GOODS_MIDDLE(6);

    private Integer mCode = 0;
    private String mItemtype;

    private HomeItemTypeEnumV_1() {
    }

    private HomeItemTypeEnumV_1(Integer code) {
        this.mCode = code;
    }

    private HomeItemTypeEnumV_1(Integer code, String s) {
        this.mCode = code;
        this.mItemtype = s;
    }

    /**
     * mCode is unboxed and compared with the int, so 6 returns ITEM_GOODS_MIDDLE and 7 falls
     * through to STATUS_NONE. An input of -1 also resolves to STATUS_NONE, this time by a direct
     * match.
     */
    public static HomeItemTypeEnumV_1 createWithCode(int code) {
        for (HomeItemTypeEnumV_1 hitet : HomeItemTypeEnumV_1.values()) {
            if (hitet.mCode == code) {
                return hitet;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode() {
        return (Integer)this.mCode;
    }
}
