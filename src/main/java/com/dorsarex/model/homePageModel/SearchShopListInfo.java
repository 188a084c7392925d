/*
 * One page of shop search results; the counters are primitive ints, so they default to zero.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.model.searchModel.SearchShopInfo;

import java.util.List;

public class SearchShopListInfo {
	public List<SearchShopInfo> resultList;
	public int totalPage;
	public int totalItem;
	public int pageSize;
	public int currentPage;
}
