/*
 * One delivery option with type, name and default flag.
 */
package com.dorsarex.model.OrderModel;

/**
 * 配送方式
 */
public class OrderLogisticsType {
    public Integer type;
    public String name;
    public boolean isDefault;
}
