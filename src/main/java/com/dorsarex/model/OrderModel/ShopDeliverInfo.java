/*
 * A shop's delivery settings: nearby range, minimums and fee, city, province and country express
 * fees, free-delivery flags, cash-on-delivery and text descriptions. Every numeric and flag field
 * is boxed, so any may be null when unset.
 */
package com.dorsarex.model.OrderModel;

public class ShopDeliverInfo {
	public Integer id;
	public Integer shop;
	public Integer freeDeliver;
	public Integer nearbyRange;
	public Integer nearbyMinAmount;
	public Integer nearbyMinCount;
	public Integer cityExpressFee;
	public Integer countryExpressFee;
	public Integer nearbyFee;
	public String nearbyTimeDesp;
	public String nearbyRangeDesp;
	public String deliveryFee;
	public String selfPickFavour;
	public String deliveryScope;
	public String createTime;
	public String updateTime;

	public Boolean isCashOnDelivery;
	public Integer provinceExpressFee;
	public Integer freeExpress;

}
