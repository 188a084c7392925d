/*
 * Groups fourteen page address strings in one holder, and any field left unassigned stays null.
 */
package com.dorsarex.model.ConfigModel;

public class H5Urls {
    /**
     * h5地址
     */
    public String exchangeKeyUrl;
    /**
     * The fields below have no note of their own, and each holds one address string.
     */
    public String schoolUrl;
    public String deliveryTimeUrl;
    public String couponUrl;
    public String customerUrl;
    public String chefCouponUrl;
    public String goodsDeliverUrl;
    public String commonJsUrl;
    public String incomeUrl;
    public String travelTimeUrl;
    public String deliveryRangeUrl;
    public String expressSettingUrl;
    public String chefCertUrl;
    public String foodInsuranceUrl;
}
