/*
 * Goods record held by activity items, activity goods details and selectable-goods pages; its
 * boxed numbers stay null until set.
 */
package com.dorsarex.model.ActivityModel;

public class GoodsInfo {

    //商品ID
    public Long goodsId;

    //商品名字
    public String name;

    //商品价格
    public Integer price;

    //商品规格
    public String unitComment;

    //商品图片
    public String thumbUrl;

    //商品每天可用库存
    public Integer dayLimit;

    //美食加入活动数量
    public Integer joinActivityCount;

    /**
     * Boxed, so it is null when not filled.
     */
    public Long shopId;

}
