/*
 * One schedule date with its display text and weekday string.
 */
package com.dorsarex.model.OrderModel;

public class OrderSettingSchedules {
    public String date;
    public String strDate;
    public String week;
}
