package com.dorsarex.model.OrderModel;

/**
 * @see 提交订单枚举
 */
public enum OrderErrorEnum {
	/**
	 * Codes are ordered so that a larger value is the stronger error; setError relies on that
	 * order.
	 */
	NO_ERROR(0), // 所有商品都处于合法状态
	ERROR_INADEQUATE_INVENTORY(1), // 部分商品库存不足
	ERROR_EMPTY_INVENTORY(2), // 部分商品已经售完
	ERROR_NONE_SUPPORT_DELIVERY(3), // 收货地址不在配送范围
	ERROR_ONE_DAY_ADVANCE(4), // 所有商品的当日单截止
	ERROR_SHELF_OR_DELETE(5); // 部分商品已下架或已经删除

	private Integer code;

	private OrderErrorEnum() {
		this.code = 0;
	}

	private OrderErrorEnum(Integer code) {
		this.code = code;
	}

	/**
	 * 根据code创建OrderErrorEnum枚举
	 */
	public static OrderErrorEnum createWithCode(int code) {
		// Any code outside 0 to 5 maps to NO_ERROR rather than throwing.
		OrderErrorEnum oee;
		switch (code) {
		case 0:
			oee = NO_ERROR;
			break;
		case 1:
			oee = ERROR_INADEQUATE_INVENTORY;
			break;
		case 2:
			oee = ERROR_EMPTY_INVENTORY;
			break;
		case 3:
			oee = ERROR_NONE_SUPPORT_DELIVERY;
			break;
		case 4:
			oee = ERROR_ONE_DAY_ADVANCE;
			break;
		case 5:
			oee = ERROR_SHELF_OR_DELETE;
			break;
		default:
			oee = NO_ERROR;
			break;
		}
		return oee;
	}

	/**
	 * Gives the stronger of this constant and oee, and changes neither of the shared constants.
	 * Throws NullPointerException for a null oee.
	 */
	public OrderErrorEnum setError(OrderErrorEnum oee) {
		return oee.code > this.code ? oee : this;
	}
}
