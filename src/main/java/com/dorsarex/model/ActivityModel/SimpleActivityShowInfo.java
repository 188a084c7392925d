/*
 * Compact activity display entry: a key, its shown text, a type code, an icon and a heat level.
 */
package com.dorsarex.model.ActivityModel;

public class SimpleActivityShowInfo {

    //活动类型
    public Integer key;

    //活动实际显示的内容
    public String value;

    //活动类别(241：送，242：折，243：限)
    public Integer activityType;

    //活动图标
    public String activityWhiteTag;

    //活动热度
    public Integer hostType;
}
