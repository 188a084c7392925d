/*
 * A page of mixed search results; each item has a type string beside a goods slot and a shop slot.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

public class SearchGoodsAndShopsResult {

	public List<SearchGoodsAndShopsItem> resultList;

	public int totalItem;

	public int pageSize;

	public int totalPage;

	public int currentPage;

	/**
	 * Static nested, so items can be created without an outer instance.
	 */
	public static class SearchGoodsAndShopsItem {
		public String type;
		public GoodsDetailInfo goodsItem;
		public ShopBo shopItem;
	}

}
