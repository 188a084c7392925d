/*
 * A page of selectable goods; the paging counters and result list are public and nullable.
 */
package com.dorsarex.model.ActivityModel;

import java.util.List;

public class SelectGoodsListInfo {
    //分页信息

    //当前页
    public Integer currentPage;

    //每页条数
    public Integer pageSize;

    //总条数
    public Integer totalItem;

    //总页数
    public Integer totalPage;

    public List<GoodsInfo> resultList;

}
