/*
 * Coupon summary for the user. shouldDisplay and shouldDisplayRedPoint turn nullable codes into
 * booleans. A null code, or any value but 1, gives false.
 */
package com.dorsarex.model.mine;

/**
 * Coupon<br/> 
 * 功能描述：用户中心，优惠券相关BO<br/>
 */
public class Coupon {
    /**
     * 是否开启Coupon
     */
    public Integer display;

    public Integer status;
    /**
     * 优惠券数量
     */
    public Integer number;

    public Integer readStatus;
    /**
     * 优惠券标题
     */
    public String tip;

    public Integer unreadNum;

    /**
     * 是否开启优惠券
     */
    public boolean shouldDisplay() {
        // The null check must come first, since display == 1 unboxes the Integer and would throw
        // on null.
        return display != null && display == 1;
    }

    /**
     * 是否显示优惠券红点
     */
    public boolean shouldDisplayRedPoint() {
        return readStatus != null && readStatus == 1;
    }
}
