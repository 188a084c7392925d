/*
 * Ties an order id to its list of deny types and one action.
 */
package com.dorsarex.model.OrderModel;

import java.util.List;

public class DenyOrderInfo {
    public String orderId;
    public List<DenyTypeInfo> types;
    public OrderActionInfo action;
}
