/*
 * Callback for an order action, given index, action info, order id and status.
 */
package com.dorsarex.adapter;

import com.dorsarex.model.OrderModel.OrderActionInfo;

public interface IOrderClickListener {
	public void onOrderClick(int index,OrderActionInfo actionInfo, Long OrderId,int status);
}
