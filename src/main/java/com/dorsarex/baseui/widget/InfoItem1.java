/*
 * A label-value row inflated from info_item_1, whose inner root view takes both the click listener
 * and the horizontal padding. The static setPaddingStyle is shared with InfoItem2. A null style
 * gives 0 left and right padding, and any other style uses its dimension resource; top and bottom
 * padding are kept.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.baseui.R;

/**
 * 默认左右padding=0；适用于带点击事件的InfoItem；点击事件需调用setOnClickListener；
 * 需要左右padding时，调用setPaddingStyle
 * 
 */
public class InfoItem1 extends RelativeLayout {

	// UI references.
	private View mViewRoot;
	private TextView mTvLabel;
	private TextView mTvValue;

	/**
	 * Only this two-argument constructor exists, so the view is built with an attribute set, as
	 * layout inflation does.
	 */
	public InfoItem1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.info_item_1, this, true);
		mViewRoot = v.findViewById(R.id.root);
		mTvLabel = (TextView) mViewRoot.findViewById(R.id.label);
		mTvValue = (TextView) mViewRoot.findViewById(R.id.value);

		setPaddingStyle(null);
	}

	public static void setPaddingStyle(Context context, View v, PaddingStyle paddingStyle) {
		int padding = paddingStyle == null ? 0
				: context.getResources().getDimensionPixelSize(paddingStyle.getPaddingResId());
		v.setPadding(padding, v.getPaddingTop(), padding, v.getPaddingBottom());
	}

	public void setPaddingStyle(PaddingStyle paddingStyle) {
		setPaddingStyle(getContext(), mViewRoot, paddingStyle);
	}

	public void setLabel(int textRes) {
		mTvLabel.setText(textRes);
	}

	public void setValue(int textRes) {
		mTvValue.setText(textRes);
	}

	/**
	 * Null and empty text both leave the value blank.
	 */
	public void setValue(String text) {
		if (TextUtils.isEmpty(text)) {
			mTvValue.setText("");
		} else {
			mTvValue.setText(text);
		}
	}

	public String getValue() {
		return mTvValue.getText().toString();
	}

	public void setValueHint(int textRes) {
		mTvValue.setHint(textRes);
	}

	public void setValueHintColor(int hintTextColor) {
		mTvValue.setHintTextColor(hintTextColor);
	}

	/**
	 * Clicks are set on the inner root, not on this layout itself.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		mViewRoot.setOnClickListener(listener);
	}

	/**
	 * Each style names the dimension resource read for the left and right padding.
	 */
	public enum PaddingStyle {
		STYLE_1(R.dimen.row_controll_left_padding),
		STYLE_2(R.dimen.row_inner_vertical_padding);

		private int mPaddingResId;

		private PaddingStyle(int paddingResId) {
			mPaddingResId = paddingResId;
		}

		public int getPaddingResId() {
			return mPaddingResId;
		}
	}

}
