package com.dorsarex.model.ActivityModel;

/**
 * The listed logistics ids are 0, 1, 3 and 4, with no 2. checkCode 1200 means closed and 1199
 * means open. hostType here is heat from 1 to 3. success is a primitive, so it reads false unless
 * set.
 */
public class ActivityDefinition {

    //活动ID
    public Long activityDefinitionId;

    //活动名称
    public String activityName;

    //活动简介
    public String activityDescription;

    //活动推荐图
    public String activityDetailsUrl;

    //活动开始时间
    public String startTime;

    //活动结束时间
    public String endTime;

    //活动类别（241：送；242：折，243：限）
    public Integer activityType;

    //报名状态：0报名中；1已报名
    public Integer applicationStatus;

    //活动状态：0未开始；1进行中；2已结束；3活动无效
    public Integer activityStatus;

    //活动热度(1-3)
    public Integer hostType;

    //最低活动试菜折扣
    public Float lowestForetasteRebate;

    //活动试菜价上限
    public Integer maxForetastePrice;

    //试菜价格要求
    public Integer foretastePriceRequirement;

    //达到试菜金额的最少商品数量
    public Integer promotionTotalRequirement;

    //赠送商品的价值要求
    public Float giveawayPriceRequirement;

    //最少限购总数
    public Integer minLimitTotal;

    //限制每人
    public Integer limitEveryone;

    //预热期
    public Integer warmUpPeriod;

    //赠送活动数量
    public Integer giveawayCondition;

    //物流图标数据
    public ActivityLogistics activityLogistics;

    //美食美味坊物流类型 0：支持全国快递,1：支持同城配送,3:支持到店自取 4:支持附近配送
    public Integer activityLogisticsId;

    //活动标签
    public String activityTag;

    //弹窗描述
    public String alertDetail;

    //弹窗标题
    public String alertTitle;

    //状态码(关闭/开启：1200/1199)
    public Integer checkCode;

    //是否可以报活动
    public boolean success;
}
