/*
 * One page of logistics evaluations with total count, page count, current page and page size.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

public class LogisticsEvaListInfo {

	public List<LogisticsEvalInfo> resultList;
	public Integer totalItem;// 评论总条数
	public Integer totalPage;// 总页数
	public Integer currentPage;// 当前页
	public Integer pageSize;// 页面大小
}
