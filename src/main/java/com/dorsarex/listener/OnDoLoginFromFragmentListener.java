/*
 * Callback asking for a login from a fragment, with a request code.
 */
package com.dorsarex.listener;

public interface OnDoLoginFromFragmentListener {
	void onDoLoginFromFragment(int requestCode);
}
