/*
 * Search request parameters: keywords, filter and sort codes, paging, coordinates, city, category,
 * delivery filters with a price range, and the switch, search and item types. Every field is a
 * nullable wrapper or String, so a parameter left unset stays null rather than zero.
 */
package com.dorsarex.model.searchModel;

public class SearchQueryInfo {

    /**关键字（非输入的关键字也可以不传）*/
    public String keywords;

    /**关键字（商品:1,厨房:0）*/
    public Integer filterKey;

    /**排序类型（销量:5综合:1距离:4评分:3价格升序:6，价格降序:2）*/
    public Integer sortType;

    /**页大小*/
    public Integer pageSize;

    /**当前页*/
    public Integer currentPage;

    /**经度*/
    public Double lng;

    /**纬度*/
    public Double lat;

    /**城市*/
    public String city;

    /**城市code*/
    public String cityCode;
    /**
     * 范围类型类目（0全部：0,限时：1...）
     */
    public Integer categoryId;

    public String deliveryKey;

    public Integer deliveryType;

    /**配送方式筛选起始价格*/
    public Integer startPrice;

    /**配送方式筛选截止价格*/
    public Integer endPrice;

    /**切换厨房类型（晚餐：0）*/
    public Integer switchType;

    public Integer searchType;

    public Integer sortKey;

    public Integer itemType;

}
