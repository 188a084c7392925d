/*
 * Maps payment type codes to constants and indexes display names by type.
 */
package com.dorsarex.bizenum;

public enum PayTypeEnum {
	STATUS_NONE(-1),
	/**
	 * PRE_PAY and CASH_ONDELIVERY use the no-argument constructor, so both have code 0.
	 */
	PRE_PAY,		// 预付
	CASH_ONDELIVERY // 货到付现
	;
	private Integer code;
	private PayTypeEnum(){
		this.code =0;
	}
	private PayTypeEnum(Integer code){
		this.code = code;
	}

	/**
	 * For code 0, the search finds PRE_PAY first. Any other unmatched code returns
	 * CASH_ONDELIVERY.
	 */
	public static PayTypeEnum createWithCode(int code){
		for(PayTypeEnum  v:PayTypeEnum.values()){
			if(v.code.intValue()==code){
				return v;
			}
		}
		return PayTypeEnum.CASH_ONDELIVERY;
	}

	private static final String[] szName = {"预付", "货到付款"};
	/**
	 * Returns "预付" for 0 and "货到付款" for 1. Anything else returns null.
	 */
	public static String getString(int type) {
		if (type >= 0 && type < szName.length) {
			return szName[type];
		}

		return null;
	}
}
