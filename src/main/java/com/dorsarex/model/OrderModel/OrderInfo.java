/*
 * Summary of one order for list display: actions, ids, shop, address, amounts, payment and
 * logistics flags, refund and complaint state, periods, tags, payment data and remark.
 * hasMoneyChange tests whether the original payable amount is set and positive.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.alipay.MSAllPayInfo;
import com.dorsarex.model.ActivityModel.SimpleActivityShowInfo;

import java.util.List;

public class OrderInfo {
    public List<OrderActionInfo> actions;
    public String orderId;
    /**
     * 购买件数
     */
    public Integer goodsCount;
    public String createTime;
    public String shopName;
    public Long shopId;
    public Long sellerId;
    /**
     * Integer here, while sellerId above is a Long.
     */
    public Integer buyerId;
    public String address;
    public String logisticsTime;
    public Integer logisticsType;
    public Integer orderAmount;
    public Integer paidAmount;
    public Integer postageAmount;
    // 原需要付款
    public Integer originalPayableAmount;
    // 需要付款
    public Integer payableAmount;
    /**
     * Boolean here, unlike the text payStatus in OrderDetailInfo.
     */
    public Boolean payStatus;
    public Boolean logisticsStatus;
    /**
     * 退款 1-申请退款 -1 未 申请退款
     */
    public Integer refundStatus;
    public String status;
    public String statusName;
    /**
     * 是否显示投诉按钮:true显示，false 不显示；
     */
    public Boolean isComplaint;

    /**
     * 买家留言内容
     */
    public String buyerMessage;

    /**
     * 买家姓名
     */
    public String buyerName;

    public String arrivePeriod;
    public String deliveryPeriod;

    public String iconUrl;

    public Integer payType;
    public Integer deliveryDistance;
    public List<SimpleActivityShowInfo> tags;

    public String flowVersion;
    /**
     * 支付信息
     */
    public MSAllPayInfo payInfos;
    public Integer productBizType;

    public String remark;

    /**
     * Null or zero gives false, and any positive value gives true. For example, 0 gives false and
     * 800 gives true.
     */
    public boolean hasMoneyChange() {
        return originalPayableAmount != null && originalPayableAmount > 0;
    }
}
