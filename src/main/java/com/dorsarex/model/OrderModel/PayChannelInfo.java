/*
 * One pay channel with name, description, type and icon.
 */
package com.dorsarex.model.OrderModel;

public class PayChannelInfo {
    public String name;
    public String desc;
    public Integer type;
    public String icon;

}
