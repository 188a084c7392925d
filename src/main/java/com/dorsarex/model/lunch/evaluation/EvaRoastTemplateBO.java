package com.dorsarex.model.lunch.evaluation;

/**
 * EvaRoastTemplateBO<br/> 
 * 功能描述：定餐评论-点评标签BO<br/>
 */
public class EvaRoastTemplateBO {
    /**
     * 标签记录ID
     */
    public Integer evaRoastTemplateId;
    /**
     * 点评标签ID
     */
    public Integer roastTemplateId;
    /**
     * 标签名
     */
    public String name;
}
