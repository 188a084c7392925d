/*
 * Evaluation of one order: one shop score, a list of goods scores, seller and buyer ids, a result
 * flag and share data.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.share.commons.ShareTemp;

import java.util.List;

public class OrderEvaInfo {
    public String orderId;
    public ScoreBO evaShop;
    public Boolean result;
    /**
     * 卖家ID
     */
    public Long sellerId;
    /**
     * 买家ID
     */
    public Long buyerId;
    public List<ScoreBO> evaGoodsList;
    public ShareTemp shareTemp;
}
