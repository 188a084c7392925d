/*
 * One dish summary: id, name, main picture, price in cents, daily limit, remaining stock,
 * attribute code and a cumulative flag. Every field is a nullable wrapper or String.
 */
package com.dorsarex.model.lunchModel;

public class GoodsRice {

    /**
     * 商品id
     */
    public Long goodsId;
    /**
     * 商品名字
     */
    public String name;
    /**
     * 商品主图
     */
    public String mainPic;
    /**
     * 商品价格(单位：分)
     */
    public Integer price;
    /**
     * 限量
     */
    public Integer dayLimit;
    /**
     * 剩余库存
     */
    public Integer count;
    /**
     * 商品属性（0：包邮商品）
     */
    public Integer attr;

    /**
     * 是否累计商品
     */
    public Boolean cumulative;

}
