package com.dorsarex.model.ActivityModel;

/**
 * Uses the same auditStatus codes as ActivityGoodsDetail, but carries auditComment instead of
 * alert title and detail.
 */
public class ActivityItemInfo {

    //活动商品ID
    public Long activityGoodsId;

    //活动定义ID
    public Long activityDefinitionId;

    //活动类别
    public Integer activityType;

    //活动商品状态（0未开始；1进行中；3活动无效）
    public Integer activityStatus;

    //审核状态：2-未提交审核; 0=审核中 1=审核通过;
    // 3=未通过审核; 4=待复审(审核失败能重新编辑进行复审) 5=复审失败
    // 6=撤活动后审核中 7活动已结束 8.商品已下架 9.商品已删除 10.商品为活动商品，请调整规格 11.商品不满30天，申请日必须在规定时间
    public Integer auditStatus;

    //商品信息
    public GoodsInfo goodsInfo;

    //限购标识
    public Boolean limitOrNot;

    //限制每人
    public Integer limitEveryone;

    //限购总数
    public Integer limitTotal;

    //剩余活动数量
    public Integer remainingTotal;

    //赠送活动信息
    public ActivityDetail activityDetail;

    //活动开始时间
    public String startTime;

    //活动结束时间
    public String endTime;

    //美食美味坊活动类型
    public Integer hostType;

    //美食美味坊有效标识
    public Integer validity;

    //活动标题
    public String activityName;

    //审核未通过描述
    public String auditComment;

    /**
     * Primitive flag that reads false unless set.
     */
    public boolean success;

}
