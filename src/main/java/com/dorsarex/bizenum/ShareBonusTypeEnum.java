/*
 * Maps bonus-share codes to the page where sharing happens. createWithCode returns STATUS_NONE for
 * unknown codes, such as 0, and getCode hands back the boxed Integer code.
 */
package com.dorsarex.bizenum;

/**类型:1-付款下单页，2-可分享红包订单详情页
 **/
public enum ShareBonusTypeEnum {
	 STATUS_NONE(-1),AT_PAY_SUBMIT(1),AT_ORDER_DETAIL(2);
	 
	 
	    private Integer mCode = 0;

	    private ShareBonusTypeEnum() {
	    }

	    private ShareBonusTypeEnum(Integer mCode) {
	        this.mCode = mCode;
	    }

	    public static ShareBonusTypeEnum createWithCode(int code){
	        ShareBonusTypeEnum[] sbtes = ShareBonusTypeEnum.values();
	        for (ShareBonusTypeEnum sbte : sbtes) {
	            if (sbte.mCode == code) {
	                return sbte;
	            }
	        } 
	        return STATUS_NONE;
	    }

	    public Integer getCode() {
	        return mCode;
	    }

}
