/*
 * Mutable width and height pair; reverse swaps them by XOR, e.g. 3 and 5 become 5 and 3.
 */
package com.dorsarex.baseui;

/**
 * 尺寸信息类
 *
 */
public class Size {
	/**
	 * 交换宽高
	 */
	public void reverse(){
		mWidth = (mWidth^mHeight);
		mHeight = (mWidth^mHeight);
		mWidth = (mWidth^mHeight);
	}
	public int mWidth;
	public int mHeight;
}
