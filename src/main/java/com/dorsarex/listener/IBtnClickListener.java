/*
 * Callback for a button click in a list row, given the row position and goods id.
 */
package com.dorsarex.listener;

public interface IBtnClickListener
{
	void onBtnClick(int position, Long goodsId);
}
