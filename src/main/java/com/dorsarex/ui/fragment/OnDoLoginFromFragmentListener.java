/*
 * Single-method callback interface that takes one int request code.
 */
package com.dorsarex.ui.fragment;

public interface OnDoLoginFromFragmentListener {

	public void OnDoLoginFromFragment(int requestCode);
}
