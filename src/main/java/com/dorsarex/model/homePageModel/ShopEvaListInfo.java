/*
 * One page of ShopEvalInfo entries with paging counters, all nullable Integers.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

public class ShopEvaListInfo {
	public Integer currentPage;
	public Integer pageSize;
	public Integer totalItem;
	public Integer totalPage;
	public List<ShopEvalInfo> resultList;
	
}
