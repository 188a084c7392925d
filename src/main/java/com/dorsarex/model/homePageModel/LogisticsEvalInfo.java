/*
 * Logistics evaluation: EvaInfo's fields plus seller id, shop id and logistics type, and an enum
 * that names score codes 2 to 5.
 */
package com.dorsarex.model.homePageModel;

public class LogisticsEvalInfo extends EvaInfo {

	public Long sellerId;
	public Long logisticsType;
	public Long shopId;

	public enum LogisticsEvaEnum {

		/**
		 * 物流评价类型 慢
		 */
		LEVEL_GOODS_SLOW(2),

		/**
		 * 物流评价类型 一般
		 */
		LEVEL_GOODS_GENERAL(3),

		/**
		 * 物流评价类型 快
		 */
		LEVEL_GOODS_FAST(4),

		/**
		 * 物流评价类型 极快
		 */
		LEVEL_GOODS_FASTEST(5);

		private int mScore = 0;

		private LogisticsEvaEnum() {
			mScore = 0;
		}

		/**
		 * The Integer argument is unboxed into the int field; every constant passes a literal
		 * code.
		 */
		private LogisticsEvaEnum(Integer aScore) {
			this.mScore = aScore;
		}

		/**
		 * Codes 2 to 5 map to the four constants in declared order. Anything else, such as 0 or 6,
		 * returns LEVEL_GOODS_GENERAL, the same result as 3, not the slowest level.
		 */
		public static LogisticsEvaEnum createWithCode(int value) {

			LogisticsEvaEnum level = LEVEL_GOODS_GENERAL;

			switch (value) {

			case 2:
				level = LEVEL_GOODS_SLOW;
				break;
			case 3:
				level = LEVEL_GOODS_GENERAL;
				break;
			case 4:
				level = LEVEL_GOODS_FAST;
				break;
			case 5:
				level = LEVEL_GOODS_FASTEST;
				break;
			}

			return level;
		}

	}

}
