/*
 * Callback invoked to trigger an automatic login; it takes no arguments.
 */
package com.dorsarex.listener;

public interface IAutoLogin {
	public void onAutoLogin();
}
