/*
 * Delivery settings: express fees by region, nearby range, fee and minimum, self-pickup address
 * and discount, and free-delivery values; boxed fields may be null.
 */
package com.dorsarex.model;

/**
 * 配送信息
 */
public class ShopDeliverTypeFee {

    public Integer countryExpressFee;
    public Address selfPickAddr;
    public Integer freeExpress;
    public Integer freeDeliver;
    public Integer cityExpressFee;
    public Integer provinceExpressFee;
    public Integer nearbyRange;
    public Integer selfPickFavour;
    public Integer nearbyMinAmount;
    public Integer nearbyFee;
    public String nearbyRangeDesp;
    public String nearbyTimeDesp;
    public Long id;

}
