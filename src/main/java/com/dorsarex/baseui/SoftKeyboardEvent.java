/*
 * Callbacks fired by FuncUtils.initSoftKeyboardEventMonitor on each layout pass.
 */
package com.dorsarex.baseui;

public interface SoftKeyboardEvent {
	
	/**
	 * 显示软键盘
	 */
	public void onSoftKeyboardShow();
	
	/**
	 * 隐藏软键盘
	 */
	public void onSoftKeyboardHide();
	
}
