/*
 * Lists the kinds of home-screen item a user can click, each exposing a numeric code through
 * getCode, with no lookup from a code back to a constant.
 */
package com.dorsarex.bizenum;

public enum MSClickItemTypeEnum {
    STATUS_NONE(-1),
    ITEM_HOME_BANNER(1),        // 首页轮播
    ITEM_HOME_LUNCH(2),         // 首页一天三顿
    ITEM_HOME_GOODS_BIG(3),     // 首页大商品
    ITEM_HOME_GOODS_SMALL(4),   // 首页小商品
    ITEM_HOME_SINGLE_LUNCH(5);  // 单顿


    private Integer mCode = 0;

    MSClickItemTypeEnum() {
    }

    MSClickItemTypeEnum(Integer code) {
        this.mCode = code;
    }

    public Integer getCode() {
        return (Integer)this.mCode;
    }
}
