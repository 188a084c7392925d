/*
 * Groups logistics types, flow statuses as key-value pairs, and schedule dates.
 */
package com.dorsarex.model.OrderModel;

import java.util.List;

public class OrderSetting {
    public List<KeyValueInfo> logisticsType;
    public List<KeyValueInfo> flowstatus;
    public List<OrderSettingSchedules> schedules;
}
