/*
 * One timeline node with time, tips, color value and icon.
 */
package com.dorsarex.model.OrderModel;

public class OrderNodeInfo {
    public String time;
    public String tips;
    public Integer nodeColor;
    public String iconUrl;
}
