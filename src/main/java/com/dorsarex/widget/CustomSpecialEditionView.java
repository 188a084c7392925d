/*
 * Shows a title and a prompt text inside an inflated container. Public setters change their text,
 * colors, sizes and alignment, and chooseStyleType applies one of two preset looks. The views are
 * public fields, so callers may also change them directly.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

/**
 * 特色版
 *
 */
public class CustomSpecialEditionView extends LinearLayout {

	public Context mContext = null;
	public TextView tvTitle;
	public TextView tvPrompt;
	public View layout;

	public CustomSpecialEditionView(Context context) {
		this(context, null);

	}

	public CustomSpecialEditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(getContext())
				.inflate(R.layout.custom_special_edition_view, this, true);
		layout = (View) findViewById(R.id.ui_ll_csstv);
		tvTitle = (TextView) findViewById(R.id.ui_tv_csstv_title);
		tvPrompt = (TextView) findViewById(R.id.ui_tv_csstv_prompt);

	}

	public void setData(String title, String prompt) {
		tvTitle.setText(title);
		tvPrompt.setText(prompt);
	}

	/**
	 * srcColor is a color resource id, not a color value; it is resolved through the resources,
	 * unlike setBackgroundARGBColor, which takes the color itself.
	 */
	public void setTextClolor(int srcColor) {
		int color = mContext.getResources().getColor(srcColor);
		tvTitle.setTextColor(color);
		tvPrompt.setTextColor(color);
	}

	public void setTitleTextClolor(int srcColor) {
		int color = mContext.getResources().getColor(srcColor);
		tvTitle.setTextColor(color);
	}

	public void setPromptTextClolor(int srcColor) {
		int color = mContext.getResources().getColor(srcColor);
		tvPrompt.setTextColor(color);
	}

	public void setTitleTextSize(int size) {
		tvTitle.setTextSize(size);
	}

	public void setPromptTextSize(int size) {
		tvPrompt.setTextSize(size);
	}

	/**
	 * Any type other than 1 or 2 changes nothing, and each preset only touches the properties it
	 * sets; for example, type 2 leaves the prompt color unchanged.
	 */
	public void chooseStyleType(int type) {

		switch (type) {
		case 1:
			setTitleTextSize(23);
			setTitleTextClolor(R.color.ms_white0);
			setPromptTextSize(15);
			setPromptTextClolor(R.color.ms_white0);
			layout.setBackgroundResource(R.drawable.bg_gradient_album);
			break;
		case 2:
			// INVISIBLE hides the icon but keeps its space in the layout.
			findViewById(R.id.ui_iv_csev_icon).setVisibility(View.INVISIBLE);

			setTitleTextSize(27);
			setTitleTextClolor(R.color.ms_most_black);

			setPromptTextSize(16);

			// Padding is given in dip and converted, with no left padding.
			layout.setPadding(0, ContextTools.dip2px(mContext, 13), ContextTools.dip2px(mContext, 13), ContextTools.dip2px(mContext, 20));
			layout.setBackgroundColor(mContext.getResources().getColor(R.color.ms_white0));
			break;
		}

	}

	public void setBackgroundARGBColor(int color) {
		layout.setBackgroundColor(color);
	}

	public void setInCenter(boolean inCenter) {
		if (inCenter) {
			tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
			tvPrompt.setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
			// When not centered, both texts go back to left alignment.
			tvTitle.setGravity(Gravity.LEFT);
			tvPrompt.setGravity(Gravity.LEFT);
		}

	}
}
