package com.dorsarex.model.ActivityModel;

/**
 * activityLogisticsId is a Long here but an Integer in ActivityDefinition, so copying between them
 * needs a conversion. In auditStatus, 2 means not yet submitted, and 0 means awaiting review.
 * limitTotal is the cap and remainingTotal is what is left of it.
 */
public class ActivityGoodsShowInfo {

    //活动定义ID
    public Long activityDefinitionId;

    //活动类别(241：送，242：折，243：限)
    public Integer activityType;

    //活动商品id
    public Long activityGoodsId;

    //活动状态：0未开始；1进行中；3活动无效
    public Integer activityStatus;

    //审核状态：2-未提交审核; 0=audit -待审核 1=audit_success -审核通过;
    // 3=audit_failed -未通过审核; 4=reaudit - 待复审(审核失败能重新编辑进行复审) 5=reaudit_failed -复审失败
    // 6=recall_audit 撤活动后审核中 7活动已结束 8.商品已下架 9.商品已删除 10.商品为活动商品，请调整规格 11.商品不满30天，申请日必须在规定时间
    public Integer auditStatus;

    //活动开始时间\～结束时间
    public String activityTime;

    //活动开始时间\～结束时间\剩余时间
    public String activityRemainTime;

    //限购总数
    public Integer limitTotal;

    //剩余总数
    public Integer remainingTotal;

    //活动图标
    public String activityWhiteTag;

    //活动名称
    public String activityName;

    //活动简介
    public String activityDescription;

    //活动物流类型(0：全国快递，1:同城配送,3到店自取 4:支持附近配送)
    public Long activityLogisticsId;

    //活动物流类型名称
    public String activityLogisticsTypeStr;

    //达到赠送滿多少金額
    public Integer giveawayCondition;

    //活动管理跳转地址
    public String activityDetailsUrl;

    //活动热度
    public Integer hostType;

    //活动标签
    public String activityTag;

    //赠送礼物内容
    public String giveawayContent;

    //赠送礼物的价值
    public Integer giveawayValue;

    public String presenterStr;

    //赠送礼物的数量
    public Integer giveawayCount;

    //试菜价格
    public Integer foretastePrice;

    //商品还能修改的次数
    public Integer ableBuyNubmer;

    //是否限购
    public Boolean limitOrNot;

    //限制每人
    public Integer limitEveryone;

    //申请试菜时会有tips的提示，只是根据优先级进行优先级顺序的展示
    public String activityTips;

    //进行活动的状态：0报名中；1已报名
    public Integer applicationStatus;
}
