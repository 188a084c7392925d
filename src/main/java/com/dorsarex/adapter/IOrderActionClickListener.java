/*
 * Callback for an order action click, given position, action info, order id and type.
 */
package com.dorsarex.adapter;

import com.dorsarex.model.OrderModel.OrderActionInfo;

public interface IOrderActionClickListener {
	public void onOrderActionClick(int position, OrderActionInfo orderActionInfo, String orderId, int actionType);
}
