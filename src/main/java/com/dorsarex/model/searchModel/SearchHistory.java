package com.dorsarex.model.searchModel;

/**
 * searchType is an int, so an unset entry reads as 0.
 */
public class SearchHistory {

	/**搜索类型 0 晚餐，1 外卖*/
	public int searchType;

	/**搜索文本*/
	public String searchText;
	
	
}
