/*
 * A label-value row inflated from info_item_3 with a dotted line and a more arrow.
 * setItemClickSatte turns it into a pressable row with the row_pressed background and the arrow
 * shown, and hindeDotLine hides the line.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.baseui.R;

/**
 * 右边带图片和canclick的infoitem
 * 
 */
public class InfoItem3 extends LinearLayout {

	// UI references.
	private TextView mTvLabel;
	private TextView mTvValue;
	private ImageView mImvMore;
	private View mDotLine;
	private View layItem;

	public InfoItem3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.info_item_3, this, true);
		layItem = v.findViewById(R.id.lay_item);
		mTvLabel = (TextView) v.findViewById(R.id.label);
		mTvValue = (TextView) v.findViewById(R.id.value);
		mImvMore = (ImageView) v.findViewById(R.id.imv_more);
		mDotLine = v.findViewById(R.id.dot_line);
	}

	public void setLabel(int textRes) {
		mTvLabel.setText(textRes);
	}

	public void setValue(String text) {
		mTvValue.setText(text);
	}

	/**
	 * Gives callers the value view itself, for example to style it directly.
	 */
	public TextView getTextView() {
		return mTvValue;
	}

	public void hindeDotLine() {
		mDotLine.setVisibility(View.GONE);
	}

	/**
	 * The pressed background goes on the inner item and clickability on this view; the caller
	 * still sets the click listener.
	 */
	public void setItemClickSatte() {
		layItem.setBackgroundResource(R.drawable.row_pressed);
		setClickable(true);
		mImvMore.setVisibility(View.VISIBLE);
	}
}
