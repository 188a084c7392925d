/*
 * Data holder for one delivery: its goods, both parties' names, phones and addresses, the times,
 * and the distance, fee and subsidy.
 */
package com.dorsarex.model.deliveryModel;

import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.model.homePageModel.ShopAddress;

import java.util.List;

public class DeliveryDetailInfo {
	public List<DeliveryDetailGoodsInfo> goodsList;
	public String orderId; // 订单id
	public String buyerName; // 买家名字
	public String sellerName; // 卖家名字
	public ShopAddress shopAddress; // 店铺地址
	public BuyerAddress buyerAddress; // 买家地址
	public String orderCreateTime; // 下单时间
	public String deliveryTime; // 配送时间
	public String buyerPhone; // 买家电话
	public String sellerPhone; // 卖家电话
	public String deliveryDistance; // 配送距离
	public Integer deliveryFee; // 配送费用
	public Integer platformSubsidies; // 平台补贴
	/**
	 * The shop address is kept here as a string, separate from the structured shopAddress field
	 * above.
	 */
	public String shopAddressStr; // 店铺地址
	public String buyerAddressStr; // 买家地址
}
