/*
 * One page of OrderInfo results with the total count, total pages, current page and page size.
 */
package com.dorsarex.model.OrderModel;

import java.util.List;

public class OrderListInfo {
    public Integer totalItem;
    public Integer totalPage;
    public Integer currentPage;
    public Integer pageSize;
    public List<OrderInfo> resultList;
}
