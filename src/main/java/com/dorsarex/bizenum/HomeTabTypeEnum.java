/*
 * Lists the home tab kinds with numeric codes, and looks a constant up from a code.
 */
package com.dorsarex.bizenum;

public enum HomeTabTypeEnum {
	STATUS_NONE(-1),
    TYPE_LUNCH(1),           // 一天三顿
    TYPE_GOODS_SLECTED(2),   // 精选
    TYPE_GOODS_NORMAL(3),    // 一级分类+商品
    TYPE_CATEGORY_MORE(4),  // 分类更多
    TYPE_LUNCH_SINGLE(5);  // 单顿
    
    private Integer mCode = 0;

    private HomeTabTypeEnum() {
    }

    private HomeTabTypeEnum(Integer code) {
        this.mCode = code;
    }

    /**
     * Declaration order decides the scan but not the result, since the codes are distinct; for
     * example, 4 returns TYPE_CATEGORY_MORE and 0 returns STATUS_NONE.
     */
    public static HomeTabTypeEnum createWithCode(int code) {
        for (HomeTabTypeEnum  item : HomeTabTypeEnum .values()) {
            if (item.mCode == code) {
                return item;
            }
        }
        return STATUS_NONE;
    }

    public Integer getCode() {
        return (Integer)this.mCode;
    }
}
