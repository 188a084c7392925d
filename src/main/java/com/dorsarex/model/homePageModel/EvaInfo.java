/*
 * A buyer's evaluation of a goods item in an order: comment, score, time, pictures, shop reply and
 * an added comment. GoodsEvaInfo, ShopEvalInfo and LogisticsEvalInfo extend it.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

public class EvaInfo {
	public Long evaId;
	public String buyerNickName;
	public String buyerPhoto;
	public String comment;
	public String evaTime;

	public Integer score;
	public List<GoodsPhotoInfo> picList;
	public ShopReply shopReply;
	public Long buyerId;
	public Long goodsId;
	public String orderId;
	public String addictionalComment;

	public boolean isDefault;

	public EvaInfo() {

	}

	/**
	 * Sets the six display fields only; ids, pictures, reply, addictionalComment and isDefault
	 * keep their defaults.
	 */
	public EvaInfo(Long evaId, String buyerNickName, String buyerPhoto, String comment, String evaTime, Integer score) {
		this.evaId = evaId;
		this.buyerNickName = buyerNickName;
		this.buyerPhoto = buyerPhoto;
		this.comment = comment;
		this.evaTime = evaTime;
		this.score = score;
	}
}
