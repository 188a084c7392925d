/*
 * Callback for a click on an order row, with its position and order id.
 */
package com.dorsarex.listener;

public interface IOrderItemClickListener
{
	void onOrderItemClick(int position, String orderId);
}
