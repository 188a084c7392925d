/*
 * Summary of a shop's authentication state that ChefAuthenticationActivity shows: its rows, its
 * producer row, notice texts and a web page address; getShopType maps productBiz through
 * ShopTypeEnum.createWithCode.
 */
package com.dorsarex.ui.authentication;

import java.util.List;

public class AuthBriefInfo {
	/**
	 * 1寻荟 2寻味寻荟 3外卖
	 */
	public Integer productBiz;
	/**
	 * 店铺id
	 */
	public Long shopId;
	/**
	 * 生产者认证信息
	 */
	public AuthBo partnerIdentificate;
	/**
	 * 认证信息
	 */
	public List<AuthBo> identificateList;
	/**
	 * 注意事项
	 */
	public List<String> identifyNoticeList;
	/**
	 * 厨师认证自主录入页地址，html页面
	 */
	public String credibleSafetyUrl;

	/**
	 * 获取店铺类型
	 */
	public ShopTypeEnum getShopType() {
		return ShopTypeEnum.createWithCode(productBiz);
	}
}
