/*
 * Extends ShopCarInfo with order-time goods data: status, purchase limits, stock, flags, check
 * code, logistics types, picture, an error message and a count.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.model.homePageModel.ShopCarInfo;

public class OrderGoodsInfo extends ShopCarInfo {
    /**
     * 商品分组code
     */
    public Integer status;
    /**
     * 限购数量
     */
    public Integer limitCount;
    /**
     * 单日限购数量
     */
    public Integer dayLimit;
    /**
     * 库存
     */
    public Integer goodsStock;
    /**
     * 标志位
     */
    public Integer attr;
    /**
     * Per-goods check result, which can come with the text in errMsg.
     */
    public Integer checkCode;
    public Integer goodsStatus;
    /**
     * Held as one string, not a list.
     */
    public String logisticsBinaryTypes;
    public Integer reserveType;
    public String mainPic;
    public String errMsg;
    public Integer comboType;
    /**
     * 控制
     */
    public Integer count;
}
