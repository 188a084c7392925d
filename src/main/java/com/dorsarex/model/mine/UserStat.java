/*
 * Per-user counters for orders by state, refunds and deliveries, with red-dot flags and coupon
 * data. Counts are nullable Integers; flags default to false.
 */
package com.dorsarex.model.mine;

/**
 * Description: 用户信息统计<br>
 */
public class UserStat {

    /**
     * 等待处理订单
     */
    public Integer newOrder;

    /**
     * 进行中订单
     */
    public Integer underwayOrder;

    /**
     * 进行中订单红点
     */
    public boolean underwayOrderRead;

    /**
     * 等待评价订单
     */
    public Integer evaOrder;

    /**
     * 退款单总数
     */
    public Integer refundOrder;

    /**
     * 外卖单总数
     */
    public Integer deliveryOrder;

    /**
     * 收藏红点
     */
    public boolean favRead;

    /**
     * Its helper methods cope with a null code inside it, but couponBo itself may be null.
     */
    public Coupon couponBo;

    public Integer couponStatus;

}
