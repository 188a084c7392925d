package com.dorsarex.model.lunch.evaluation;

/**
 * 定餐评价<br/> 
 * 功能描述：晚餐业务-物流评分选择<br/>
 */
public class EvaLunchLogistics {
    /**
     * 物流-预估送达时间
     * 如：12:30-1:00
     */
    public String arrivePeriod;
    /**
     * 物流-实际送达时间
     * 如：12:40
     */
    public String realArrivePeriod;
    /**
     * 得分
     * 物流-评分
     */
    public int score;
}
