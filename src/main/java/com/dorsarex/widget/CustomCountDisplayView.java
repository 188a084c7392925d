/*
 * Compound view that inflates a layout holding a count label and a ring view, colours the ring
 * dark and white when it is built, and shows an integer count trimmed to at most two characters.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;

public class CustomCountDisplayView extends LinearLayout {
	private TextView mTvCount;
	private Context mContext;
	private int mCount = 0;

	public CustomCountDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(
				R.layout.custom_count_display_view, this, true);

		mContext = context;

		mTvCount = (TextView) findViewById(R.id.ui_tv_ccdv_count);
		((CustomRingView) findViewById(R.id.ui_crv_ccdv_crv)).setBgColor(
				mContext.getResources().getColor(R.color.ms_dark), mContext
						.getResources().getColor(R.color.ms_white));
	}

	public CustomCountDisplayView(Context context) {
		this(context, null);
	}


	/**
	 * Any count whose text is longer than two characters shows as "...": 99 shows "99", 100 shows
	 * "...", and -10 shows "..." because the minus sign counts as a character.
	 */
	public void setCount(int count) {
		mCount = count;
		String str = "" + mCount;
		if (str.length() > 2) {
			mTvCount.setText("...");
		} else {
			mTvCount.setText(str);
		}
	}

	public int getCount() {
		return mCount;
	}
}
