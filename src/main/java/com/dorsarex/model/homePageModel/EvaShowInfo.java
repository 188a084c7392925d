/*
 * Summary for an evaluation block: score, count, a cssSwitch code, a threshold and a
 * score-description URL.
 */
package com.dorsarex.model.homePageModel;

public class EvaShowInfo {
	

	public Float score;
	public Integer evaCount;
	public Integer cssSwitch;
	public Integer thresholdValue;
	public String scoreDescriptionUrL;
}
