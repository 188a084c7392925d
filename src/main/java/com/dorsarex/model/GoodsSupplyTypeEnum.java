/*
 * Enumerates the four ways a good can be handed over, each with an integer code and a label that
 * toString returns.
 */
package com.dorsarex.model;

public enum GoodsSupplyTypeEnum {
	
	GOODS_SUPPLY_TYPE_SELF_PICK(0 , "自提"),
	GOODS_SUPPLY_TYPE_NEARBY(1 , "配送上门"),
	GOODS_SUPPLY_TYPE_CITY(2 , "同城快递"),
	GOODS_SUPPLY_TYPE_COUNTRY(3 , "全国快递");

	private String mDesc;
	private Integer mCode;
	private GoodsSupplyTypeEnum(Integer code , String desc) {
		mCode = code;
		mDesc = desc;
	}
	public Integer getCode() {
		return mCode;
	}
	public String getDesc() {
		return mDesc;
	}
	
	public String toString() {
		return mDesc;
	}
	
	/**
	 * Codes 0 to 3 map to the constants in declaration order; any other code returns null.
	 */
	public static GoodsSupplyTypeEnum create(int n) {
		GoodsSupplyTypeEnum type = null;
		switch(n) {
		case 0 :
			type =  GOODS_SUPPLY_TYPE_SELF_PICK;
			break;
		case 1 : 
			type = GOODS_SUPPLY_TYPE_NEARBY;
			break;
		case 2 :
			type = GOODS_SUPPLY_TYPE_CITY;
			break;
		case 3 :
			type = GOODS_SUPPLY_TYPE_COUNTRY;
			break;
		}
		return type;
	}
	
	/**
	 * Throws NullPointerException for a null type.
	 */
	public static int value(GoodsSupplyTypeEnum type) {
		return type.getCode();
	}
}
