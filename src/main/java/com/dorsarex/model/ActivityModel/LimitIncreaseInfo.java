/*
 * Outcome of changing the purchase limit on one activity goods item: the new limit and remaining
 * total, an error code and message, or a success message.
 */
package com.dorsarex.model.ActivityModel;

public class LimitIncreaseInfo {

    //活动商品ID
    public Integer activityGoodsId;

    //活动商品限购
    public Integer limitTotal;

    //剩余活动数量
    public Integer remainingTotal;

    //状态码(关闭、过期、取消活动:1799/1798/1797/1796)
    public Integer errCode;

    //错误描述
    public String errMsg;

    //操作是否成功
    public boolean success;

    //操作成功描述
    public String successMsg;
}
