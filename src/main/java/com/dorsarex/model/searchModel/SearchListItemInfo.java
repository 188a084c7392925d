/*
 * One search result holding a goods-flow item, a shop-flow item or a shop item, chosen by
 * itemType.
 */
package com.dorsarex.model.searchModel;

import com.dorsarex.model.homePageModel.GoodsDetailInfo;

public class SearchListItemInfo {

	/**1,商品流 2,厨房项（默认是商品流项）*/
	public Integer itemType;
	
	/**商品流项*/
	public GoodsDetailInfo goodsFlowItem;
	
	/**厨房流项*/
	public SearchShopFlowInfo shopFlowItem;
	
	/**厨房项*/
	public SearchShopInfo shopItem;
	
}
