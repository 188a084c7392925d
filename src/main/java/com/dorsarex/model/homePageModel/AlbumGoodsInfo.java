/*
 * One goods item inside an album shop, with price, favourite count, comment text, unit, pictures
 * and activity info.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;

import java.util.List;

/**
 * 专辑商品
 */
public class AlbumGoodsInfo {
	public Long goodsId;
	public String goodsName;
	public String desc;
	public String commentTitle;
	public String commentContent;
	/**
	 * A double here, while ShopCarInfo and GoodsDetailInfo hold price as an int.
	 */
	public double price;
	public Integer favoriteNum;
	public Long shopId;
	
	/**
	 * These two primitives default to 0 and false when not assigned.
	 */
	public int shopGoodsIndex;	//商品在店铺内部的下标
	public boolean isShopLastGoods;	//商品是否是店铺的最后一个商品
	
	public String unitComment;

	public List<GoodsPhotoInfo> picList;

	public ActivityGoodsShowInfo activityGoodsVO;
}
