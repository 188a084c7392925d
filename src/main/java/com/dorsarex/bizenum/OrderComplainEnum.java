/*
 * Lists complaint states with numeric codes, and resolves a code back to its state.
 */
package com.dorsarex.bizenum;

public enum OrderComplainEnum {
    STATUS_NONE(-1),

    STATUS_NEW(0),  //新建
    STATUS_FINISH(1), //完成
    STATUS_PROCESSING(2), //处理中
    STATUS_REVOKE(3); //撤销

    private Integer mCode = 0;

    private OrderComplainEnum() {
    }

    private OrderComplainEnum(Integer code) {
        this.mCode = code;
    }

    /**
     * For example, 2 returns STATUS_PROCESSING, and any unmatched code such as 4 returns
     * STATUS_NONE.
     */
    public static OrderComplainEnum createWithCode(int code) {
        for (OrderComplainEnum item : OrderComplainEnum.values()) {
            if (item.mCode == code) {
                return item;
            }
        }
        return STATUS_NONE;
    }

    /**
     * Unboxes the stored code, so callers get a primitive int.
     */
    public int getCode() {
        return (int)this.mCode;
    }
}
