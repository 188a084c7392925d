/*
 * One page of Logistics results, with the total count, total pages, current page and page size.
 */
package com.dorsarex.model.OrderModel;

import java.util.List;

/**
 * 页数分页显示
 */
public class LogsiticsListPager {
    public Integer totalItem;
    public Integer totalPage;
    public Integer currentPage;
    public Integer pageSize;
    public List<Logistics> resultList;
}
