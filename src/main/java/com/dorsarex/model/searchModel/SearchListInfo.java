/*
 * One page of mixed search results with paging counters; each entry's itemType tells which field
 * to read.
 */
package com.dorsarex.model.searchModel;

import java.util.List;

public class SearchListInfo {

	/**当前页*/
	public Integer currentPage;
	
	/**每页大小*/
	public Integer pageSize;
	
	/**总页数*/
	public Integer totalPage;
	
	/**总数*/
	public Integer totalItem;
	
	/**列表*/
	public List<SearchListItemInfo> resultList;

}
