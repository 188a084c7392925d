/*
 * One goods entry from a goods query page: text fields, sale and business status codes, price,
 * stock, category, window flag and reserve type. Every field is public and boxed, so any of them
 * may be null.
 */
package com.dorsarex.model.ChefModel;

public class QueryGoodsInfo {

    public Long goodsId;

    public String name;

    public String desc;

    public String supplyDesc;

    public String categoryNotice;

    public String featuresNotice;

    /**
     * 1.在售  2.下架  3.删除  4.锁定
     */
    public Integer status;

    /**
     * 营业状态  1.IfStoreBG 营业中  2.IfClosedBG  休息中
     */
    public Integer bgStatus;

    public String thumbUrl;

    /**
     * An Integer, so the price carries no fractional part.
     */
    public Integer price;

    public String unitComment;

    public String strCategory;

    /*
     *商品参加活动数量
     */
    public Integer activityCount;

    /**
     * 库存数量
     */
    public Integer stock;

    /**
     * 是否是橱窗宝贝
     */
    public Boolean isWindow;

    /**
     *  预定类型0：未知 1：需要 2：不需要
     */
    public Integer reserveType;

    public Boolean isModify;

    public Long shopId;

    public String mainPic;
}
