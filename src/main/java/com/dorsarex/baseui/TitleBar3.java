/*
 * Title bar built from title_bar_3 with a left button, a title, a subtitle and two right icons.
 * The text setters hide a text view when given no text. Each icon setter applies visibility, image
 * and listener together, so every call must supply all three. Unlike TitleBar1, it offers no
 * initEx hook.
 */
package com.dorsarex.baseui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar3 extends RelativeLayout {
	private View mLeftBtn;
	private TextView mTvTitle;
	private TextView mTvSubTitle;
	private ImageView mIvRightIcon1;
	private ImageView mIvRightIcon2;
	
	public TitleBar3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final RelativeLayout rlTitleBar = (RelativeLayout)inflater.inflate(
				R.layout.title_bar_3, this, true);
		mLeftBtn = rlTitleBar.findViewById(R.id.actionbar_btn_left);
		mTvTitle = (TextView)rlTitleBar.findViewById(R.id.actionbar_tv_title);
		mTvSubTitle = (TextView)rlTitleBar.findViewById(R.id.actionbar_tv_subtitle);
		mIvRightIcon1 = (ImageView)rlTitleBar.findViewById(R.id.right_icon_1);
		mIvRightIcon2 = (ImageView)rlTitleBar.findViewById(R.id.right_icon_2);
	}

	public void setOnLeftButtonClick(View.OnClickListener l) {
		mLeftBtn.setOnClickListener(l);
	}
	
	public void setTitle(String text) {
		setTextHelper(mTvTitle, text);
	}
	
	public void setSubTitle(String text) {
		setTextHelper(mTvSubTitle, text);
	}
	
	private void setTextHelper(TextView tv, String text) {
		// Null or empty text sets GONE, so the view takes no space; it keeps its previous text
		// while hidden.
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}
	
	/**
	 * visibility takes View.VISIBLE, INVISIBLE or GONE. The image and listener are applied even
	 * when the icon is being hidden.
	 */
	public void setRightIcon1State(int visibility, int imageRes, View.OnClickListener l) {
		setRightIconStateHelper(mIvRightIcon1, visibility, imageRes, l);
	}
	
	public void setRightIcon2State(int visibility, int imageRes, View.OnClickListener l) {
		setRightIconStateHelper(mIvRightIcon2, visibility, imageRes, l);
	}
	
	private void setRightIconStateHelper(ImageView iv, int visibility, int imageRes, View.OnClickListener l) {
		iv.setVisibility(visibility);
		iv.setImageResource(imageRes);
		iv.setOnClickListener(l);
	}
}
