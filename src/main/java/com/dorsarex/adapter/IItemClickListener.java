/*
 * Callback reporting a tapped row's position and its goods id.
 */
package com.dorsarex.adapter;

public interface IItemClickListener {
	public void onItemClick(int position, Long goodsId);

}
