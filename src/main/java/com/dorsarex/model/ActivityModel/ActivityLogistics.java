package com.dorsarex.model.ActivityModel;

/**
 * Flags use 1 for hide and 2 for show, so 0 or null matches neither.
 */
public class ActivityLogistics {
    //自取图标 1：该类型隐藏 2：该类型显示
    public Integer selfPick;
    //城内配送服务 1：该类型隐藏 2：该类型显示
    public Integer cityExpress;
    //全国快递服务 1：该类型隐藏 2：该类型显示
    public Integer countryExpress;
    //附近配送
    public Integer nearby;
}
