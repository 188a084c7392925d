package com.dorsarex.model.lunchModel;

import com.dorsarex.model.searchModel.SearchGoodsInfo;

import java.util.List;

/**
 * SearchLunchItem<br/> 
 * 功能描述：厨房搜索BO<br/>
 */
public class SearchLunchItem {
    /**
     * 厨房ID
     */
    public Long shopId;
    /**
     * 厨房名字
     */
    public String shopName;
    /**
     * 厨房地址
     */
    public String shopAddress;
    /**
     * 评分
     */
    public Double evaScore;
    /**
     * 定餐被吃数量
     */
    public Integer soldCount;
    /**
     * 厨师id
     */
    public Long chefId;
    /**
     * 厨师名
     */
    public String chefName;
    /**
     * 厨师头像
     */
    public String chefIcon;
    /**
     * 距离
     */
    public String distance;
    /**
     * 起送价
     */
    public Integer price;
    /**
     * 厨房图片
     */
    public String shopImage;
    /**
     * 厨房商品BO
     */
    public List<SearchGoodsInfo> goodsList;
}
