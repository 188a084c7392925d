/*
 * One goods line in a delivery detail: sub-order id, name, main picture, price, amount, count,
 * stock, status and a check code.
 */
package com.dorsarex.model.deliveryModel;

public class DeliveryDetailGoodsInfo {
	public Integer checkCode;
	public String mainPic;
	public String name;
	public String subOrderId;
	public Integer price;
	public Integer amount;
	public Long goodsId;
	public Integer goodsStatus;
	public Integer count;
	public Integer goodsStock;
}
