package com.dorsarex.model;

import java.util.List;

/**
 * 商品分页List对象
 */
public class GoodsListPager {

    /** 开始页 */
    public static final int START_INDEX = 1;

    /** 当前页码 */
    public Integer currentPage;

    /** 页大小 */
    public Integer pageSize;

    /** 返回结果集 */
    public List<GoodsBriefInfo> resultList;

    /** 总记录数 */
    public Integer totalItem;
}
