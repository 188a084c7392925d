/*
 * Public-field holder for a giveaway's content, stock, quantity condition and price, with no
 * logic.
 */
package com.dorsarex.model.ActivityModel;

public class ActivityDetail {

    // 赠送内容
    public String giveawayContent;

    // 赠送商品库存
    public Integer giveawayValue;

    // 送：赠送XX数量
    public Integer giveawayCondition;

    // 供应价
    public Integer foretastePrice;

}
