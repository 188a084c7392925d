package com.dorsarex.model.ActivityModel;

/**
 * In auditStatus, 2, not 0, means not yet submitted. hostType here uses 1200/1199, while
 * ActivityDefinition.hostType is heat from 1 to 3.
 */
public class ActivityGoodsDetail {

    //活动商品ID
    public Long activityGoodsId;

    //活动定义ID
    public Long activityDefinitionId;

    //活动定义
    public ActivityDefinition activityDefinition;

    //活动类别
    public Integer activityType;

    //活动状态:0未开始；1进行中；3活动无效
    public Integer activityStatus;

    //审核状态：0=audit -待审核 1=audit_success -审核通过;2-未提交审核; 3=audit_failed -未通过审核; 4=reaudit - 待复审(审核失败能重新编辑进行复审) 5=reaudit_failed 复审失败
    //6=recall_audit 撤活动后审核中 7活动已结束 8.商品已下架 9.商品已删除 10.商品为活动商品，请调整规格 11.商品不满30天，申请日必须在规定时间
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

    //物流信息
    public ActivityLogistics activityLogistics;

    //活动开始时间
    public String startTime;

    //活动结束时间
    public String endTime;

    //活动类别（美食美味坊活动：1_200 限时抢购；1_199 精选活动）
    public Integer hostType;

    //有效标识0无效/有效
    public Integer validity;

    //审核未通过标题
    public String alertTitle;

    //审核失败描述
    public String alertDetail;

    public String activityName;

    //状态码(关闭、过期、取消活动\活动结束:1799/1798/1797/1796)
    public Integer checkCode;

    /**
     * Primitive flag that reads false unless set.
     */
    public boolean success;

}
