/*
 * Identifies the context a goods adapter is used in by integer code, resolving unknown codes to
 * STATUS_NONE.
 */
package com.dorsarex.bizenum;

public enum GoodsAdapterTypeEnum {

    STATUS_NONE(-1),
    ADAPTER_HOME_TYPE(0),
    ADAPTER_CATEGORY_TYPE(1),
    ADAPTER_FAVORITE_TYPE(2),
    ADAPTER_ALBUM_TYPE(3),
    ADAPTER_SEARCH_GOODS(4);

    private int mCode = 0;

    private GoodsAdapterTypeEnum(int code) {
        mCode = code;
    }

    public static GoodsAdapterTypeEnum createWithCode(int code) {
        for (GoodsAdapterTypeEnum item : GoodsAdapterTypeEnum.values()) {
            // Reads mCode directly since the enum exposes no getter; code 4 returns
            // ADAPTER_SEARCH_GOODS.
            if (item.mCode == code) {
                return item;
            }
        }
        return STATUS_NONE;
    }
}
