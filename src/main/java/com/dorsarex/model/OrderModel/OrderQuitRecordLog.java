/*
 * One refund log step with ids, status, reject reason, times and photo.
 */
package com.dorsarex.model.OrderModel;

public class OrderQuitRecordLog {
    public Long id;
    public Long orderQuitRecordId;
    public String quitOrderStatus;
    public String rejectReason;
    public String updateTime;
    public String operatorPhoto;
    public String createTime;
}
