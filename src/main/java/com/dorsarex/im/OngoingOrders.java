/*
 * Plain data holder with a timestamp, an underwayOrder value and a list of OrderItem entries. Each
 * entry holds an order id, brief text, and buyer and seller ids.
 */
package com.dorsarex.im;

import java.util.List;

/**
 * 进行中的订单 (订单简要信息)
 */
public class OngoingOrders {

    public long timestamp;
    public int underwayOrder;
    public List<OrderItem> briefShowList;

    public static class OrderItem {
        public String orderId;
        public String briefShow;
        public long buyerId;
        public long sellerId;
    }

}
