package com.dorsarex.model.homePageModel;

public class PageInfo {

	/**
	 * Primitive ints, so missing counts read 0 instead of null.
	 */
	public int totalItem;// 总条数
	public int totalPage;// 总页面
	public int currentPage;// 当前页面
	public int pageSize;// 页面大小
}
