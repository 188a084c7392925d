/*
 * A goods photo that also carries a shop tag and a boxed integer price.
 */
package com.dorsarex.model.homePageModel;

public class HomeGoodsPhotoInfo extends GoodsPhotoInfo {
	public HomeShopTagInfo shopTag;
	public Integer price;
}
