/*
 * Callback for a click on an order row, given position and order id.
 */
package com.dorsarex.adapter;

public interface IOrderItemClickListener {
	public void onOrderItemClick(int position, String orderId);
}
