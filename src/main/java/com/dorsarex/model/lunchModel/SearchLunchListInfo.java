/*
 * One page of SearchLunchItem results plus its page and item counters.
 */
package com.dorsarex.model.lunchModel;

import java.util.List;

public class SearchLunchListInfo {
	public Integer currentPage;
	public Integer pageSize;
	public Integer totalItem;
	public Integer totalPage;
	public List<SearchLunchItem> resultList;
	
}
