/*
 * Supplies what the evaluation screen starts from: order and shop display strings, the scoring
 * dimensions, the tag choices and whether images may be attached.
 */
package com.dorsarex.model.lunch.evaluation;

import java.util.List;

/**
 * ShopLunchEvaInit<br/> 
 * 功能描述：评价界面的BO<br/>
 */
public class ShopLunchEvaInit {
    public String shopName;
    public String chefIcon;
    /**
     * 定餐类目Id
     */
    public Integer logisticsType;
    public String goodsName;
    public String orderDate;
    public String orderTime;
    /**
     * The amount is kept as a string, so no unit or arithmetic is implied here.
     */
    public String orderAmount;
    /**
     * 评价开启的厨房维度
     */
    public List<ShopScoreBO> shopScores;
    /**
     * 厨房标签列表
     */
    public List<EvaRoastTemplateBO>  evaRoastTemplates;
    /**
     * 是否开启图像发表功能
     */
    public boolean isOpenPic;
}
