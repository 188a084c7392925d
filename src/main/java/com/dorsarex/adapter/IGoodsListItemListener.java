/*
 * Callbacks for goods list rows: item click, seller face click, adding or deleting a favourite,
 * and item deletion.
 */
package com.dorsarex.adapter;

public interface IGoodsListItemListener {
    public void onItemClick(int position, Long productId);
    public void onSellerFaceClick(Long sellerId);
    public void onAddFavourite(int position, Long productId, Long merchantId);
    public void onDeleteFavourite(int position, Long productId);
    public void onItemDeleteClick(int position,Long productId);
}
