/*
 * One platform activity entry in a list page, with name, status codes, description, image, id,
 * time strings and days until start.
 */
package com.dorsarex.model.ActivityModel;

public class PlatformActivtiesInfo {
    public String activityName;
    //活动状态：0未开始；1进行中；2已结束；3活动无效
    public Integer activityStatus;

    public String activityDescription;
    //活动推荐图
    public String activityDetailsUrl;

    public Long activityId;

    //报名状态：0报名中；1已报名
    public Integer applicationStatus;

    /**
     * Start and end times are kept as plain strings and are never parsed here.
     */
    public String startTime;

    public String endTime;

    //活动还差几天开始
    public Integer daysFromToday;


}
