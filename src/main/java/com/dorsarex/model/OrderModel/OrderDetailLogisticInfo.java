/*
 * Logistics block of an order detail, with type, tracking number and query address, an address and
 * contact, a range flag, postage, and schedule strings.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.model.Address;

public class OrderDetailLogisticInfo {
    public Integer type;
    public String trackingNo;
    public String queryURL;
    public Address address;
    public String contactName;
    public String contactPhone;
    public Boolean isInRange;
    public Integer postageAmount;
    public String logisticsName;
    public String logisticsTime;

    public String weekStr;
    public String time;
    /**
     * Text form of a type value, next to the integer type above.
     */
    public String binaryType;
}
