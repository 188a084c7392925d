/*
 * Lists display tags for menu items, such as sold out, and resolves a possibly null code to a tag.
 */
package com.dorsarex.bizenum;

/**
 * 一天三顿菜谱item 售罄等状态
 */
public enum LunchMenuDisplayTagEnum {
    STATUS_NONE(0),
    STATUS_SOLD_OUT(1),
    STATUS_REST(2),
    STATUS_TOMORROW_CAN_BUY(3);

    private Integer mCode = 0;

    private LunchMenuDisplayTagEnum() {
    }

    private LunchMenuDisplayTagEnum(Integer code) {
        this.mCode = code;
    }

    /**
     * The codes are compared with equals, so the Integer values are compared by value. For
     * example, 3 returns STATUS_TOMORROW_CAN_BUY, while null or 9 return STATUS_NONE, whose code
     * is 0.
     */
    public static LunchMenuDisplayTagEnum createWithCode(final Integer code) {
        if (code != null) {
            for (LunchMenuDisplayTagEnum item : LunchMenuDisplayTagEnum.values()) {
                if (item.mCode.equals(code)) {
                    return item;
                }
            }
        } else {
            return STATUS_NONE;
        }
        return STATUS_NONE;
    }

}
