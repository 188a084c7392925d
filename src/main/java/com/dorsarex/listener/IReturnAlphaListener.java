/*
 * Callback that receives a float alpha value.
 */
package com.dorsarex.listener;

public interface IReturnAlphaListener
{
	void onReturnAlpha(float alpha);
}
