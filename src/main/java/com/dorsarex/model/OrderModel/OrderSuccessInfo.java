/*
 * Holds an order submission's success flag together with its goods list data.
 */
package com.dorsarex.model.OrderModel;

/**
 * 提交订单的信息
 */
public class OrderSuccessInfo {

	public Boolean success;
	public OrderGoodsListInfo data;

}
