/*
 * One page of shop-flow search results with nullable paging counters.
 */
package com.dorsarex.model.searchModel;

import java.util.List;

public class SearchShopListInfo {

	/**当前页*/
	public Integer currentPage;
	
	/**每页大小*/
	public Integer pageSize;
	
	/**总页数*/
	public Integer totalPage;
	
	/**总数*/
	public Integer totalItem;
	
	/**列表*/
	public List<SearchShopFlowInfo> resultList;

}
