/*
 * Punishment details for display: two titles, lists of reasons and measures, a deadline string, a
 * result heading and a description.
 */
package com.dorsarex.model.ChefModel;

import java.util.List;

public class PunishInfo {

    //惩罚提示
    public String reasonTitle;

    //惩罚原因
    public List<String> punishReasons;

    //惩罚措施提示
    public String measuresTitle;

    //整改详情
    public List<String> punishMeasures;

    //截止时间
    public String endTimeDisply;

    //处罚结果
    public String headInformation;

    //处罚描述
    public String displayDesc;

}
