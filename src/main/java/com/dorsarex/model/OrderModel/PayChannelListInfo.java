/*
 * Payable amount with its list of pay channels.
 */
package com.dorsarex.model.OrderModel;

import java.util.List;

public class PayChannelListInfo {
    public Integer payableAmount;
    public List<PayChannelInfo> payChannelList;
}
