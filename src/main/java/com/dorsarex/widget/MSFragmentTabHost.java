/*
 * A FragmentTabHost whose attach step catches IllegalStateException and logs it instead of letting
 * it propagate.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import com.dorsarex.common.util.log.MsSdkLog;

/**
 * 捕获onAttachedToWindow中抛出的IllegalStateException
 */
public class MSFragmentTabHost extends FragmentTabHost{

	private static final String TAG = "MSFragmentTabHost";
	
	public MSFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		try {
			// If the superclass throws, the rest of its attach work is skipped, and the failure is
			// only logged at debug level.
			super.onAttachedToWindow();
		} catch (IllegalStateException e) {
			MsSdkLog.d(TAG, "==========Can not perform this action after onSaveInstanceState ,catch exception");
		}
	}

}
