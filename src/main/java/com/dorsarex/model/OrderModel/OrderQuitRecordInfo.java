/*
 * Refund request record: amounts, reason, description, log entries, pictures, creation time,
 * photo, actions and reason types.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.baseui.model.RemoteImageItem;

import java.util.List;

public class OrderQuitRecordInfo {
    public String orderId;
    public Integer amount;
    public Integer paidAmount;
    public String reason;
    public String description;
    public List<OrderQuitRecordLog> orderQuitLoglist;
    public List<RemoteImageItem> picList;
    public String createTime;
    public String userPhoto;
    public List<OrderActionInfo> actions;
    /**
     * Plain array, unlike the list fields around it.
     */
    public String[] reasonTypeList;
}
