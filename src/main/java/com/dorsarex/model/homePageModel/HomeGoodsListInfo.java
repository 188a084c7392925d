/*
 * One page of home feed items with paging counts that stay null until set.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

public class HomeGoodsListInfo {

	public List<HomeGoodsInfo> resultList;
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
