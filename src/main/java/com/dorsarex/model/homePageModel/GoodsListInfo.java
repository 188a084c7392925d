/*
 * One page of goods detail results with paging counts, which are boxed and stay null until set.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

public class GoodsListInfo {

	public List<GoodsDetailInfo> resultList;
	/**
	 * 搜索结果总条数
	 */
	public Integer totalItem;
	/**
	 * 总页数
	 */
	public Integer totalPage;
	/**
	 * 当前页
	 */
	public Integer currentPage;
	/**
	 * 页面大小
	 */
	public Integer pageSize;
}
