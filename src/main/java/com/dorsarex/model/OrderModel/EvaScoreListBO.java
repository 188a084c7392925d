/*
 * Groups four ScoreBO lists with a shop name and an icon. Any list left unset is null, not empty,
 * so check before iterating.
 */
package com.dorsarex.model.OrderModel;

import java.util.List;

public class EvaScoreListBO {
    /**
     * 晒图列表
     */
    public List<ScoreBO> goodsList;

    /**
     * 超值分散显示
     */
    public List<ScoreBO> goodsScores;

    /**
     * 商家服务:确认、拣货、送货服务
     */
    public List<ScoreBO> shopScores;

    /**
     * 配送:哪个团队，从哪过来。。。配送信息。。。
     */
    public List<ScoreBO> logisticsScores;

    /**
     * 店铺名称
     */
    public String shopName;
    /**
     * 厨师图标
     */
    public String chefIcon;
}
