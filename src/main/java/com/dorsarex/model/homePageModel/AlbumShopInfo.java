/*
 * A shop shown in an album, with chef details, hometown, distance text, a comment and its goods
 * list.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

public class AlbumShopInfo {

	public Long shopId;
	public String shopName;
	public String chefIcon;
	public String hometown;
	public String chefNickname;
	public String distance;
	public List<AlbumGoodsInfo> goodsList;
	
	public String commentContent;
}
