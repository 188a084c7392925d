/*
 * Pairs a success flag with a list of key-value complaint reasons.
 */
package com.dorsarex.model.OrderModel;

import java.util.List;

public class ComplaintReasonInfo {
    public boolean success; // 是否成功
    public List<KeyValueInfo> reasonTypeList; // 投诉原因详情
}
