/*
 * Callbacks from a goods list row: open, delete, add or remove a favourite by goods id, and a tap
 * on the seller's face.
 */
package com.dorsarex.listener;

public interface IGoodsListItemListener
{
	void onItemClick(int position, Long goodsId);
	void onItemDeleteClick(int position, Long goodsId);
	void onAddFavourite(int position, Long goodsId, Long shopId);
	void onDeleteFavourite(int position, Long goodsId);
	void onSellerFaceClick(Long sellerid);
}
