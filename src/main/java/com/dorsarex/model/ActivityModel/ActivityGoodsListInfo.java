/*
 * One page of activity items plus paging numbers; every field is public and may be null, including
 * the list.
 */
package com.dorsarex.model.ActivityModel;

import java.util.List;

public class ActivityGoodsListInfo {

    //当前页
    public Integer currentPage;

    //每页条数
    public Integer pageSize;

    //总条数
    public Integer totalItem;

    //总页数
    public Integer totalPage;

    //美食报名状态
    public List<ActivityItemInfo> resultList;
}
