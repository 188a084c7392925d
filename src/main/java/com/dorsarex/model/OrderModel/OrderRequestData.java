/*
 * Order submission payload: message, payable amount, shop and logistics choice, goods lines,
 * payment type and channel, coupons, periods and rice data.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.model.lunchModel.GoodsRice;

import java.util.List;

public class OrderRequestData {
    public String buyerMessage;
    public Integer payableAmount;
    public Long shopId;
    public Long logisticsId;
    public Integer logisticsType;
    public Integer deliveryDistance;
    public List<OrderRequestGoodsData> goodsList;
    /**
     * Boxed, so it can be left null as well as true or false.
     */
    public Boolean ignoreWarn;
    public Integer payType;// 支付方式 0-全款支付，1-预付款支付
    public Integer payChannel;// 支付渠道 0－营地支付，1－微信支付，2－支付宝支付
    /**
     * Coupon serials applied, held as strings.
     */
    public List<String> couponSnList;
    public Boolean isSimple;
    public String deliveryPeriod;
    public String arrivePeriod;
    public Integer productBiz;// 客户自行添加 0非商城,
    public Integer dateType;
    public String logisticsTime;
    public GoodsRice goodsRice;
}
