/*
 * Callback that receives a single alpha value as a float.
 */
package com.dorsarex.widget;

public interface IReturnAlphaListener {
	public void onReturnAlpha(float alpha);
}
