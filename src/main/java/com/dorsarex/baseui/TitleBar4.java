package com.dorsarex.baseui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * TitleBar1 variant that uses initEx to add a right-side text button. The button is an MSTextView
 * with ms_green text at 16sp, vertically centred, with the row_pressed background and _13dp
 * padding on each side. initRightTv then sets its text and click handler.
 */
public class TitleBar4 extends TitleBar1 {
	private TextView mTvRight;
	
	public TitleBar4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void initEx(Context context, RelativeLayout rlTitleBar) {
		super.initEx(context, rlTitleBar);
		Resources res = context.getResources();
        mTvRight = new MSTextView(context);
        // This runs during the TitleBar1 constructor, after the View constructor has set the
        // context, so getResources() already works here.
        mTvRight.setTextColor(getResources().getColorStateList(R.color.ms_green));
        mTvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvRight.setGravity(Gravity.CENTER_VERTICAL);
        mTvRight.setBackgroundResource(R.drawable.row_pressed);
        int padding = res.getDimensionPixelSize(R.dimen._13dp);
        mTvRight.setPadding(padding, 0, padding, 0);
        // Width wraps the text; height is action_bar_height minus view_height_0_67dp. Only
        // ALIGN_PARENT_RIGHT is set, so the view sits in the top-right corner.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				res.getDimensionPixelSize(R.dimen.action_bar_height) -
				res.getDimensionPixelSize(R.dimen.view_height_0_67dp));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mTvRight.setLayoutParams(lp);
        rlTitleBar.addView(mTvRight);
	}
	
	public void initRightTv(int textResId, View.OnClickListener l) {
		mTvRight.setText(textResId);
		mTvRight.setOnClickListener(l);
	}
}
