/*
 * One scored dimension: its label, a nullable Integer score and a comment.
 */
package com.dorsarex.model.lunch.evaluation;

/**
 * 定餐评价<br/> 
 * 功能描述：晚餐业务-评分选择<br/>
 */
public class ShopScoreBO {
    /**
     * 维度
     */
    public String desc;
    /**
     * 得分
     */
    public Integer score;

    public String comment;
}
