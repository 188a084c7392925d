/*
 * Complaint record: success flag, id, type, status as both text and integer, handling content,
 * update time and order id.
 */
package com.dorsarex.model.OrderModel;

public class OrderComplaintInfo {
    public boolean success;
    /**
     * 投诉ID
     */
    public Long complaintId;
    /**
     * 投诉类型
     */
    public Integer type;
    /**
     * 投诉状态
     */
    public String status;
    /**
     * 投诉状态(整型值)
     */
    public Integer statusInt;
    /**
     * 投诉处理意见
     */
    public String content;
    /**
     * 投诉时间
     */
    public String updateTime;
    /**
     * 订单ID
     */
    public String orderId;
}
