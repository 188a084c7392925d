/*
 * Callback for a list item click, given an action code and product id.
 */
package com.dorsarex.adapter;

public interface IListItemClickListener {
	public void onListItemClick(int action, Long productId);
}
