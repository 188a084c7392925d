/*
 * Pairs the kitchen's reply text with the evaluation time.
 */
package com.dorsarex.model.homePageModel;

public class ShopReply {
	/** 厨房回复内容 */
	public String comment;
	/** 评价时间 */
	public String evaTime;

}
