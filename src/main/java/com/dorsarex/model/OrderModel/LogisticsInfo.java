/*
 * Delivery details for an order: type, shop and address ids, contact, postage figures, range flag,
 * and either a buyer address or a self-pick address.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.model.Address;
import com.dorsarex.model.MimeModel.BuyerAddress;

public class LogisticsInfo {
    /**
     * -1普通配送, -2营地自取, -3深度分校自取, -4指定营地配送
     */
    public Integer type;
    public Long shopId;
    public Long addrId;
    public String strAddr;
    public String contactName;
    public String contactPhone;
    public Integer cityPostage;
    public Integer otherPostage;
    /**
     * Held as text, while the two postage fields above are integers.
     */
    public String deliveryFee;
    public Double deliveryScope;
    public boolean isEmptyInfo;
    public String keyWords;
    public String binaryType;
    /**
     * Boxed here, while BuyerAddress.isInRange is a primitive that defaults to false.
     */
    public Boolean isInRange;

    public BuyerAddress buyerAddrBO; // 配送地址信息
    public Address selfPickAddr;
}
