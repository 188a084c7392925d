package com.dorsarex.model;

/**
 * 商品预订方式。code 与接口的 reserveType 一致（1：需要预订 2：不需要预订），toString 返回显示文字。
 */
public enum GoodsReserveTypeEnum {

	GOODS_RESERVE_TYPE_ENUM_CURRENT_DAY(2, "当天预订"),
	GOODS_RESERVE_TYPE_ENUM_EARLY_DAY(1, "提前预订");

	private int mCode;
	private String mDesc;

	private GoodsReserveTypeEnum(int code, String desc) {
		mCode = code;
		mDesc = desc;
	}

	public int getCode() {
		return mCode;
	}

	public String toString() {
		return mDesc;
	}
}
