/*
 * Shows an address as a content text under an optional title, inflated from
 * custom_address_display_view with equal padding on every side. setData fills the content and can
 * hide the title.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

public class CustomAddressDisplayView extends RelativeLayout {

	TextView tvContent;
	TextView tvTitle;
	private Context mContext;

	public CustomAddressDisplayView(Context context) {
		this(context, null);
	}

	public CustomAddressDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.custom_address_display_view, this, true);
		mContext = context;
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);

		//设置padding
		int padding = ContextTools.dip2px(mContext, 13.0F);
		setPadding(padding, padding, padding, padding);
	}

	public void setData(String content, boolean showTitle) {
		tvContent.setText(content);
		// Only hides the title. A later call with showTitle true does not make it visible again.
		if(!showTitle){
			tvTitle.setVisibility(View.GONE);
		}
	}

	public void setSingleLine(boolean singleLine) {
		tvContent.setSingleLine(singleLine);
	}

	/**
	 * 设置标题
	 * @param title
     */
	public void setTitle(String title) {
		// A null or empty title keeps the layout's default text.
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}
	}
}
