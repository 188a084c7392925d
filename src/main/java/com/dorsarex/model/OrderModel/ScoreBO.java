/*
 * One score entry for goods or shop, with thumbnail, name, score, description, comment and shop
 * id.
 */
package com.dorsarex.model.OrderModel;

public class ScoreBO {
    public Integer goodsId;

    public String goodsThumbPic;
    public String goodsName;
    public Integer score;
    public String desc;
    public String comment;
    public Long shopId;

    /**
     * Leaves every field null.
     */
    public ScoreBO() {

    }

    /**
     * Sets six fields, leaving shopId null, so callers needing it must assign it afterwards.
     */
    public ScoreBO(Integer goodsId, String goodsThumbPic, String goodsName, Integer score, String desc,
                   String comment) {
        this.goodsId = goodsId;
        this.goodsThumbPic = goodsThumbPic;
        this.goodsName = goodsName;
        this.score = score;
        this.desc = desc;
        this.comment = comment;
    }
}
