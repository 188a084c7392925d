/*
 * A page of goods query results, plus the number of window goods and of off-shelf goods.
 */
package com.dorsarex.model.ChefModel;

import java.util.List;

public class QueryGoodsListInfo {
	public Integer currentPage;

	public Integer pageSize;

	public Integer totalPage;

	public Integer totalItem;
	
	public Integer shopWindowNum;
	
	public Integer countOffShelfGoods;
	

	public List<QueryGoodsInfo> resultList;
	

}
