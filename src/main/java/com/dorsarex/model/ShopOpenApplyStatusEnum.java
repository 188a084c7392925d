/*
 * Maps shop-opening application states to integer status codes; the codes do not follow
 * declaration order, so use getStatusCode rather than ordinal().
 */
package com.dorsarex.model;

public enum ShopOpenApplyStatusEnum {
    /**初始化状态*/
    SHOP_OPEN_APPLY_STATUS_INIT(3),
    /** 等待状态*/
    SHOP_OPEN_APPLY_STATUS_WAITING(0),
    /** 允许状态*/
    SHOP_OPEN_APPLY_STATUS_ALLOW(1),
    /** 驳回状态*/
    SHOP_OPEN_APPLY_STATUS_REJECT(2),
    /** 无需申请*/
    SHOP_OPEN_APPLY_STATUS_NONEED(4);

    private int statusCode;

    private ShopOpenApplyStatusEnum(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
