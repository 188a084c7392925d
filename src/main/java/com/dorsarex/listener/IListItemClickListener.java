/*
 * Callback for a click on a list row, with its position and goods id.
 */
package com.dorsarex.listener;

public interface IListItemClickListener
{
	void onListItemClick(int position, Long goodsId);
}
