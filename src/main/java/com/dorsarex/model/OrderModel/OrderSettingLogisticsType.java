/*
 * Pairs a nullable integer key with a distribution name string.
 */
package com.dorsarex.model.OrderModel;

public class OrderSettingLogisticsType {

    public Integer key;
    //Distribution name
    public String value;
}
