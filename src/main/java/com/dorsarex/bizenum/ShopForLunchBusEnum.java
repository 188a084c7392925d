/*
 * Maps a shop's lunch business state codes 0 to 13 to constants and back through getValue().
 */
package com.dorsarex.bizenum;

public enum ShopForLunchBusEnum {

	/** 停止营业 */
	CLOSE_SHOP(0),
	/** 今天售罄，明天营业 */
	TODAY_SOLD_OUT_TOMORROW_OPEN(1),
	/**  今天和明天停止营业*/
	TODAY_AND_TOMORROW_CLOSE(2),
	/** 今天没有开张，明天营业 */
	TOMORROW_OPEN(3),
	/** 今天售罄，明天停止营业 */
	TOMORROW_CLOSE(4),
	/** 今天正常营业 今天开张*/
	TODAY(5),
	/**明天正常营业*/
	TOMORROW(6),

	/**营业中*/
	NORMAL_BUSINESS(7),

	/** 休息中---今日*/
	TODAY_REST(8),

	/** 营业未开始*/
	BUSINESS_NOT_START(9),

	/**营业结束*/
	BUSINESS_END(10),

	SEARCH_BLOCK(11),

	SHOP_CLEAR(12),

	SHOP_AUDIT(13);
	private int mValue;
	private ShopForLunchBusEnum(int statusValue) {
		mValue = statusValue;
	}

	/**
	 * Unlike the other lookups, an unmatched code such as 14 or -1 returns null, so callers must
	 * check for null.
	 */
	public static ShopForLunchBusEnum createWithCode(int code){

		for(ShopForLunchBusEnum statusEnum: ShopForLunchBusEnum.values()){
			if(statusEnum.mValue  == code ){
				return statusEnum;
			}
		}
		return null;
	}

	public int getValue(){
		return mValue;
	}
}
