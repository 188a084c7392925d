package com.dorsarex.model.ActivityModel;

/**
 * Plain data holder. startTime, endTime and daysFromToday are strings, so any date math has to
 * parse them first.
 */
public class PlatformActivtiesDetail {
	public Integer activityId;	//活动Id
	public Integer hostType;	//活动主办方
	public String activityName;	//活动title
	public String applicationStatus;//报名状态
	public String activityDescription;	//活动详情文本
	public ActivityLogistics activityLogistics;	//辅助物品
	public String activityDetailsUrl;		//活动详情url
	public String startTime;	//活动开始时间
	public String endTime;		//活动结束时间
	public String daysFromToday;
}
