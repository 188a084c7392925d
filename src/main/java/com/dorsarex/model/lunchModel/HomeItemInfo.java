/*
 * One home-feed entry. It is a banner when only bannerItem is set. Otherwise itemType picks
 * whether goodsItem (1) or shopItem (2) holds the data.
 */
package com.dorsarex.model.lunchModel;

import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.searchModel.SearchShopInfo;

import java.util.List;

public class HomeItemInfo {

	/*普通项*/
	
	/**一个item只有bannerItem属性有值时，表示这个item就是一个广告位*/
	public List<HomeBannerItem> bannerItem;
	
	/**小标签*/
	public String tips;

	/*商品流项*/
	
	/**1,商品流项 2,厨房流项*/
	public Integer itemType;
	/**厨房项*/
	public SearchShopInfo shopItem;
	/**商品流项*/
	public GoodsDetailInfo goodsItem;
	
	
}
