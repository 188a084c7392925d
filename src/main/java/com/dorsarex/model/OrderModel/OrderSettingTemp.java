/*
 * Wraps a single OrderSetting under the public field named data.
 */
package com.dorsarex.model.OrderModel;

//系统设置临时
public class OrderSettingTemp {
    public OrderSetting data;   //接口只返回data
}
