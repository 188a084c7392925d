/*
 * Forum settings: an on/off flag, two page addresses and a note summary.
 */
package com.dorsarex.model.ChefModel;

public class ForumInfo {

    //是否开启厨师论坛功能
    public boolean isOpen;

    //论坛首页
    public String homePage;

    //消息页面
    public String messagePage;

    //笔记概述
    public String noteSummary;
}
