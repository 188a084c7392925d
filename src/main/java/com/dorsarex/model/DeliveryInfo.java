/*
 * Delivery details for a shop: period, scope fee, time and notice, all held as strings.
 */
package com.dorsarex.model;

public class DeliveryInfo {
	public String deliveryPeriod;//配送区间/时间段
    public String scopeFee;//配送区间对应的价格
    public String deliverTime;//配送时间
    public String deliverNotice;//配送通知
    public Long shopId;
}
