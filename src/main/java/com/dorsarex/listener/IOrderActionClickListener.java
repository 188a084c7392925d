/*
 * Callback for an order action click, carrying the action, request parameters and an int tag.
 */
package com.dorsarex.listener;

import com.dorsarex.model.OrderModel.OrderActionInfo;

public interface IOrderActionClickListener
{
	void onOrderActionClick(int position, OrderActionInfo actionInfo, String requestParams, int tag);
}
