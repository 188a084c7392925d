/*
 * Fee breakdown: goods, logistics, discount, total and payable amounts, plus rice count and
 * discount, distance, and text messages.
 */
package com.dorsarex.model.OrderModel;

public class OrderFee {
    /**
     * Goods subtotal, boxed like the other amounts here.
     */
    public Integer goodsAmount;
    // 物流预估费用
    public Integer logisticsAmount;
    // 物流优惠
    public Integer discountAmount;
    // 合计
    public Integer totalAmount;
    // 支付金额
    public Integer payableAmount;

    public String tips;
    // 营养餐份数
    public Integer riceCount;
    // 营养餐优惠金额
    public Integer riceDiscountAmount;

    public Integer deliveryDistance;

    /**
     * Free text kept apart from tips above.
     */
    public String message;
}
