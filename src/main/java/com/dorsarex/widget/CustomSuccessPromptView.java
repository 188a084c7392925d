/*
 * Shows a vertically stacked, horizontally centered banner with two lines of text. Their starting
 * values come from XML attributes, and setSuccessInfo, setPromptInfo and setTitle2GONE change them
 * afterwards.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;

/**
 * 成功顶部提示
 *
 */
public class CustomSuccessPromptView extends LinearLayout {
	TextView tvTitle;
	TextView tvTitleTwo;
	private Context mContext = null;

	public CustomSuccessPromptView(Context context) {
		this(context, null);
	}

	public CustomSuccessPromptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.custom_success_prompt_view, this, true);

		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitleTwo = (TextView) findViewById(R.id.tv_title2);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		TypedArray ta = context
				.obtainStyledAttributes(attrs, R.styleable.CustomSuccessPromptView);
		// Indexes 0 and 1 follow the attribute order in the styleable. Both values are read before
		// recycle, because the array must not be used after that.
		CharSequence textTitle = ta.getText(0);
		CharSequence textTitleTwo = ta.getText(1);
		ta.recycle();
		if (!TextUtils.isEmpty(textTitle)) {
			// The first attribute becomes a hint, not text, so it shows only until setSuccessInfo
			// puts real text in.
			tvTitle.setHint(textTitle);
		}

		if (!TextUtils.isEmpty(textTitleTwo)) {
			tvTitleTwo.setText(textTitleTwo);
		}
	}

	public void setSuccessInfo(String msg) {
		tvTitle.setText(msg);
	}

	public void setPromptInfo(String msg) {
		tvTitleTwo.setText(msg);
	}

	/**
	 * GONE also removes the second line's space, so the banner shrinks.
	 */
	public void setTitle2GONE() {
		tvTitleTwo.setVisibility(View.GONE);
	}
}
