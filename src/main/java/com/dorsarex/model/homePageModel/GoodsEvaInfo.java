/*
 * Goods evaluation with EvaInfo's fields, plus an enum that names score codes 2 to 5.
 */
package com.dorsarex.model.homePageModel;

public class GoodsEvaInfo extends EvaInfo {

	public GoodsEvaInfo() {
		super();
	}

	public enum GoodsEvaEnum {

		LEVEL_GOODS_YB(2),

		LEVEL_GOODS_BC(3),

		LEVEL_GOODS_HC(4),

		LEVEL_GOODS_SZ(5);

		private int mScore = 0;

		GoodsEvaEnum() {
			mScore = 0;
		}

		/**
		 * The Integer argument is unboxed into the int field; each constant passes a literal code.
		 */
		GoodsEvaEnum(Integer vaule) {
			this.mScore = vaule;
		}

		/**
		 * 2, 3, 4 and 5 map to the four constants in declared order. Any other value, such as 1 or
		 * 7, returns LEVEL_GOODS_YB, the same result as 2.
		 */
		public static GoodsEvaEnum createWithCode(int value) {

			GoodsEvaEnum level = LEVEL_GOODS_YB;

			switch (value) {

			case 2:
				level = LEVEL_GOODS_YB;
				break;
			case 3:
				level = LEVEL_GOODS_BC;
				break;
			case 4:
				level = LEVEL_GOODS_HC;
				break;
			case 5:
				level = LEVEL_GOODS_SZ;
				break;
			}

			return level;
		}

	}

}
