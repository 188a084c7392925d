/*
 * Groups one order's evaluation: the order id, a kitchen score, the chosen tags, a logistics score
 * and an image list, plus the result and unread flags.
 */
package com.dorsarex.model.lunch.evaluation;

import com.dorsarex.baseui.model.RemoteImageItem;

import java.util.List;

/**
 * 定餐评价<br/> 
 */
public class EvaLunchBO {

    public String orderId;
    /**
     * 厨房评分BO
     */
    public ShopScoreBO evaShop;
    /**
     * Uses the same tag type as ShopLunchEvaInit.evaRoastTemplates.
     */
    public List<EvaRoastTemplateBO> evaShopRoasts;
    /**
     * 物流评分BO
     */
    public EvaLunchLogistics evaLunchLogistics;
    /**
     * 评价图像地址列表
     */
    public List<RemoteImageItem> picList;
    /**
     * 发表结果 true - 成功 , false - 失败
     */
    public boolean result;
    /**
     * 未读消息
     */
    public boolean unRead;
}
