/*
 * Coupon record holding status, titles, creation and validity dates, a denomination and a use
 * condition.
 */
package com.dorsarex.model.OrderModel;

import java.util.Date;

public class CouponInfo {
    public Integer status;
    public String url;
    public String title;
    public Date createTime;
    public Integer type;
    public Integer couponId;
    public String couponSn;
    public Integer useCondition;
    /**
     * The validity window is held as two separate java.util.Date values.
     */
    public Date useStartTime;
    public Date useEndTime;
    public Integer denomination;
    public Integer useType; // 优惠券适用类型,0－商城、1－外卖人
    public Long couponShopDefinitionId;
}
