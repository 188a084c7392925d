/*
 * One page of menu items with paging counters; each counter is a nullable Integer, so check it
 * before unboxing.
 */
package com.dorsarex.model.lunchMenuModel;

import java.util.List;

public class LunchMenuListInfo {
	
	/**当前页*/
	public Integer currentPage;
	
	/**每页大小*/
	public Integer pageSize;
	
	/**总页数*/
	public Integer totalPage;
	
	/**总数*/
	public Integer totalItem;
	
	/**列表*/
	public List<LunchMenuListItemInfo> resultList;


}
