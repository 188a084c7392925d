/*
 * Shop evaluation: EvaInfo's fields, plus an enum that names score codes 2 to 5.
 */
package com.dorsarex.model.homePageModel;

public class ShopEvalInfo extends EvaInfo {

	public ShopEvalInfo() {
		super();
	}

	public enum ShopEvaEnum {

		LEVEL_GOODS_BMY(2),

		/**
		 * 商品评价类型 一般
		 */
		LEVEL_GOODS_YB(3),

		/**
		 * 商品评价类型 满意
		 */
		LEVEL_GOODS_MY(4),

		LEVEL_GOODS_GD(5);

		private int mScore = 0;

		ShopEvaEnum() {
			mScore = 0;
		}

		/**
		 * The Integer argument is unboxed into the int field; each constant passes a literal code.
		 */
		ShopEvaEnum(Integer vaule) {
			this.mScore = vaule;
		}

		/**
		 * 2, 3, 4 and 5 map to the constants in declared order. Any other code, such as 0, returns
		 * LEVEL_GOODS_YB, the same result as 3.
		 */
		public static ShopEvaEnum createWithCode(int value) {

			ShopEvaEnum level = LEVEL_GOODS_YB;

			switch (value) {

			case 2:
				level = LEVEL_GOODS_BMY;
				break;
			case 3:
				level = LEVEL_GOODS_YB;
				break;
			case 4:
				level = LEVEL_GOODS_MY;
				break;
			case 5:
				level = LEVEL_GOODS_GD;
				break;
			}

			return level;
		}

	}

}
