/*
 * Maps integer shop-form codes to constants, returning NONE for a null or unmatched code.
 */
package com.dorsarex.ui.authentication;

/**
 * 门店形式
 */
public enum ShopTypeEnum {

    /**
     * 无
     */
    NONE(-1),

    /**
     * 私厨
     */
    PRIVATE_KITCHEN(1),

    /**
     * 厨摊
     */
    HOME_KITCHEN(2),

    /**
     * 私厨/厨摊
     */
    PRIVATE_AND_HOME_KITCHEN(3);

    private int mType;

    ShopTypeEnum(int type) {
        this.mType = type;
    }

    /**
     * Compares each constant's code with the unboxed Integer in declaration order; for example 3
     * gives PRIVATE_AND_HOME_KITCHEN, while null or 0 gives NONE.
     */
    public static ShopTypeEnum createWithCode(final Integer type) {
        if (type != null) {
            ShopTypeEnum[] shopTypeEnums = ShopTypeEnum.values();
            for (ShopTypeEnum shopType : shopTypeEnums) {
                if (shopType.mType == type) {
                    return shopType;
                }
            }
        }
        return NONE;
    }
}
