/*
 * One order action, with type, name, action string, tip, alert text and a boxed display area.
 */
package com.dorsarex.model.OrderModel;

public class OrderActionInfo {
    public Integer actionType;
    public String actionName;
    public String action;
    public String actionTip;
    public String alertTitle;// 用于时候提示"订单已付款,确认会调用退款接口,确定退款?"
    public String alertMsg;
    public Integer showArea;
}
