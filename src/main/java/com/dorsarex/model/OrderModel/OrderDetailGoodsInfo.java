/*
 * One goods line in an order detail. Its count, price, amount and status integers are all boxed
 * and may be null.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;

public class OrderDetailGoodsInfo {
    public Long goodsId;
    public Integer amount;
    public Integer count;
    public Integer comboType;
    public Integer goodsStatus;
    public Integer goodsStock;
    public Integer price;
    public String name;
    public String subOrderId;
    public ActivityGoodsShowInfo activityGoodsVO;
}
