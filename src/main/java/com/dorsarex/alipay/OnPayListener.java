/*
 * Receives the four outcomes that PayResultHandler derives from an Alipay result.
 */
package com.dorsarex.alipay;

public interface OnPayListener {

	/**
	 * 支付成功
	 */
	void onPaySuccess();
	
	/**
	 * 用户取消
	 */
	void onPayUserCancel();
	
	/**
	 * 支付等待
	 */
	void onPayWait();
	
	/**
	 * 失败
	 */
	void onPayFail();
	
}
