/*
 * Holds one nullable integer key paired with a status name string.
 */
package com.dorsarex.model.OrderModel;

public class OrderSettingFlowstatus {
    public Integer key;
    //Status name
    public String value;
}
