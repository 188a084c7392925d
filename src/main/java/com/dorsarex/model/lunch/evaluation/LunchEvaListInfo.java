/*
 * One page of EvaInfo evaluation entries, with nullable current page, size and total counters.
 */
package com.dorsarex.model.lunch.evaluation;

import com.dorsarex.model.homePageModel.EvaInfo;

import java.util.List;

public class LunchEvaListInfo {
	public Integer currentPage;
	public Integer pageSize;
	public Integer totalItem;
	public Integer totalPage;
	public List<EvaInfo> resultList;

}
