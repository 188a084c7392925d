/*
 * Result of updating one activity goods item: its id, a success flag and the failure or success
 * text.
 */
package com.dorsarex.model.ActivityModel;

public class UpdateActivityResponse {

    //活动商品ID
    public Long activityGoodsId;

    //成功或失败
    public boolean success;

    //失败标题
    public String alertTitle;

    //失败描述
    public String alertDetail;

    //成功提示内容
    public String successMsg;
}
