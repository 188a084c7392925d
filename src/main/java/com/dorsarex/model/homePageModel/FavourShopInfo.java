/*
 * Shop summary attached to a favourite item: id, name, photo and distance text.
 */
package com.dorsarex.model.homePageModel;

public class FavourShopInfo {

	public Long shopId;
	public String shopName;
	public String photo;
	public String distance;
}
