/*
 * A page of platform activity entries with current page, page size, total pages and total items.
 */
package com.dorsarex.model.ActivityModel;

import java.util.List;

public class PlatformActivtiesListInfo {

    public List<PlatformActivtiesInfo> resultList;

    public Integer currentPage;

    public Integer pageSize;

    //页的总数量
    public Integer totalPage;

    //总条数
    public Integer totalItem;

}
