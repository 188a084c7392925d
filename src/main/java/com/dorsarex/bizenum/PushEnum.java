/*
 * Maps integer push-message codes to named kinds. createWithCode scans the constants in
 * declaration order and returns the first one whose code matches. Any code that is not listed,
 * such as 99, falls back to STATUS_NONE (-1).
 */
package com.dorsarex.bizenum;

public enum PushEnum {
	/** 未知的 */
	STATUS_NONE(-1),
	/** 用户基本信息变化 */
	USER_STAT(0),
	/** 买家订单状态变化 */
	BUYER_ORDER_DETAIL(1),
	/** 卖家订单状态变化 */
	SELLER_ORDER_DETAIL(2),
	/** 商铺信息变更 */
	SHOP_DETAIL(3),
	/** 提现状态变更 */
	SELLER_DRAW_MONEY(4),
	/** 笔记变更 */
	ALBUM_DETAIL(5),
	/** 商品下架的推送 */
	GOODS_PLATFORM_DOWN(6),
	/** 活动审核未通过 */
	BOPS_ACTIVITY_AUDIT(7),
	/** 商铺认证未通过 */
	BOPS_SHOP_CERT_NOT_VERIFIED(8),
	/** 健康证过期（已过期） */
	BOPS_HEALTH_VALID_EXPIRE(9),
	/** 健康证过期（即将过期） */
	BOPS_HEALTH_VALID_WILL_EXPIRE(10),
	/** 笔记审核未通过 */
	BOPS_ACTIVITY_ALUMB(11),
	/** bops推送banner */
	BOPS_BANNER(12),
	/** 厨师优惠券信息变更 */
	CHEF_COUPON_INFO(13),
	/** 买家优惠券信息变更 */
	BUYER_COUPON_INFO(14),
	
	/**
	 * H5 sits apart from the contiguous 0–14 range, with code 1000.
	 */
	H5(1000);
	
	private int code;
	private PushEnum(Integer code){
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}

	public static PushEnum createWithCode(int code){
		for(PushEnum pe : PushEnum.values()){
			if(pe.code == code) return pe;
		}
		return STATUS_NONE;
	}
}
