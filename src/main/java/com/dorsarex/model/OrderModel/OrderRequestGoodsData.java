/*
 * One goods line in an order request, with id, count, activity fields, name and price.
 */
package com.dorsarex.model.OrderModel;

public class OrderRequestGoodsData {
    public Long goodsId;
    public Integer count;
    public Integer attr;
    public Long activityGoodsId;
    public Integer activityType;
    public Integer giveawayCount;
    public Integer foretastePrice;
    public String name;
    public Integer price;
}
