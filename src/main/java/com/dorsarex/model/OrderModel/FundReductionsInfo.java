/*
 * Records one reduction on a fund, with coupon id, type, serial and amount, plus the free type and
 * amount.
 */
package com.dorsarex.model.OrderModel;

public class FundReductionsInfo {
    public String fundSn;
    public Long fundReductionId;
    public Integer couponId;
    public Integer couponType;
    public Integer freeType;
    public String orderId;
    public Integer couponAmount;
    public String couponSn;
    public Integer freeAmount;
}
