/*
 * Label-and-amount row: the label comes from a string resource and the value is shown with a yen
 * sign in front.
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
 * 左边带label + 右边带content(增加“¥”符号)
 */
public class RefundItemView2 extends RelativeLayout {

	private TextView mTvLabel;
	private TextView mTvValue;

	public RefundItemView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.view_refund_item2, this, true);
		mTvLabel = (TextView) rootView.findViewById(R.id.label);
		mTvValue = (TextView) rootView.findViewById(R.id.value);
	}

	public void init(int labelResId, String value) {
		mTvLabel.setText(labelResId);
		// When value is null no prefix is added and the earlier text stays; for "12.50" the view
		// shows ¥12.50.
		if (null != value) {
			mTvValue.setText("\u00a5" + value);
		}
	}
}
