/*
 * Adds a menu item's display data to the cart model: description, photos, spice, ingredients,
 * today's and tomorrow's stock, sales count and badge data. Several counts are nullable Integers,
 * and unboxing one without a null check throws. The boolean flags read false when unset.
 */
package com.dorsarex.model.lunchMenuModel;

import com.dorsarex.model.homePageModel.EvaShowInfo;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.model.homePageModel.ShopCarInfo;

import java.util.List;

/**
 * Because it subclasses ShopCarInfo, a menu item can be passed to any code that takes a
 * ShopCarInfo. The fields below only add to the inherited ones.
 */
public class LunchMenuListItemInfo extends ShopCarInfo {

    /**
     * 商品属性（0：包邮商品）
     */
    public Integer attr;

    /**
     * 商品描述
     */
    public String desc;

    /**
     * 是否是窗口指定商品(box:0=冰箱),超过距离指定窗口商品
     */
    public boolean isWindow;

    /**
     * 是否是窗口指定商品(box:0=冰箱),超过距离指定窗口商品
     */
    public boolean tempIsWindow;

    /**
     * 商品张图片列表
     */
    public List<GoodsPhotoInfo> picList;

    /**
     * 厨房id
     */
    public Long shopId;

    /**
     * 已售
     */
    public Integer soldCount;

    /**
     * 辣度
     */
    public Spicy flavor;
    /**
     * 配料
     */
    public String ingredient;
    /**
     * 限量
     */
    public Integer dayLimit;
    /**
     * 今日剩余
     */
    public Integer inventory;
    /**
     * 是否明日可售
     */
    public boolean tomorrowCanBuy;
    /**
     * 明日剩余
     */
    public Integer tomorrowInventory;
    /**
     * 展示角标, 0 无角标  1 评价角标
     */
    public Integer displayTag;
    /**
     * 评价角标实体
     */
    public EvaShowInfo evaShow;
    /**
     * 开窗时间
     */
    public boolean isOpenCook;
    
}
