/*
 * Per-shop delivery settings. Covers nearby delivery fee, minimum and free counts, and range and
 * time texts. Also holds city, province and country express fees, free delivery values, and the
 * self pick address with its offer text.
 */
package com.dorsarex.model;

public class ShopSupplySettings {
	public Integer id;
	public Integer shop;
	public Integer freeDeliver;
	public Integer nearbyFee;
	public Integer nearbyMinCount;
	public Integer nearbyRange;
	public String nearbyRangeDesp;
	public String nearbyTimeDesp;
	public Integer cityExpressFee;
	public Integer provinceExpressFee;
	public Integer countryExpressFee;
	public Integer freeExpress;
	public Integer nearbyFreeCount;
	public Address selfPickAddr;
	public String selfPickFavour;
	
}
