/*
 * Lists the target pages a click can open, each with a numeric code, with no reverse lookup.
 */
package com.dorsarex.bizenum;

public enum MSGoToPageEnum {
    STATUS_NONE(-1),
    ITEM_DETAIL(1),            // 商品详情
    ITEM_MENU(2),              // 菜单
    ITEM_ABOUT_CHEF(3);        // 关于厨师


    private Integer mCode = 0;

    MSGoToPageEnum() {
    }

    MSGoToPageEnum(Integer code) {
        this.mCode = code;
    }

    public Integer getCode() {
        return (Integer)this.mCode;
    }
}
