/*
 * Label-and-value row inflated from XML: the label is set from a string resource and the value
 * from a plain string, shown as given.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;

/**
 * 左边带label + 右边带content
 */
public class RefundItemView3 extends RelativeLayout {

	private TextView mTvLabel;
	private TextView mTvValue;

	public RefundItemView3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.view_refund_item3, this, true);
		mTvLabel = (TextView) rootView.findViewById(R.id.label);
		mTvValue = (TextView) rootView.findViewById(R.id.value);
	}

	public void init(int labelResId, String value) {
		mTvLabel.setText(labelResId);
		// A null value skips the update, so the value view keeps any text set by an earlier call.
		if (null != value) {
			mTvValue.setText(value);
		}
	}
}
