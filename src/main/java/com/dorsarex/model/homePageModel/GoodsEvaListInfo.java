/*
 * One page of evaluations with total count, page count, current page and page size.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

public class GoodsEvaListInfo {
	public List<EvaInfo> resultList;
	public Integer totalItem;
	public Integer totalPage;
	public Integer currentPage;
	public Integer pageSize;
}
