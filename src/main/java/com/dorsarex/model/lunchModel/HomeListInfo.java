/*
 * One page of home-feed entries with paging counters, each a nullable Integer.
 */
package com.dorsarex.model.lunchModel;

import java.util.List;

public class HomeListInfo {

	/**当前页*/
	public Integer currentPage;
	
	/**每页大小*/
	public Integer pageSize;
	
	/**总页数*/
	public Integer totalPage;
	
	/**总数*/
	public Integer totalItem;
	
	/**列表*/
	public List<HomeItemInfo> resultList;
	
}
