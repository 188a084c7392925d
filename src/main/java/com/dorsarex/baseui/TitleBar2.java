/*
 * TitleBar1 variant that uses initEx to add a square ImageView, _23dp on each side, aligned right
 * and centred vertically with a _13dp right margin. initRightBtn later fills in its image and
 * click handler.
 */
package com.dorsarex.baseui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TitleBar2 extends TitleBar1 {
	private ImageView mIvIcon;

	public TitleBar2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void initEx(Context context, RelativeLayout rlTitleBar) {
		super.initEx(context, rlTitleBar);
		Resources res = context.getResources();
        mIvIcon = new ImageView(context);
        int imgSize = res.getDimensionPixelSize(R.dimen._23dp);
        // LayoutParams here resolves to the inherited RelativeLayout.LayoutParams, which is what
        // makes addRule available.
        LayoutParams lp = new LayoutParams(imgSize, imgSize);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.rightMargin = res.getDimensionPixelSize(R.dimen._13dp);
        mIvIcon.setLayoutParams(lp);
        rlTitleBar.addView(mIvIcon);
	}
	
	public void initRightBtn(int imageResId, View.OnClickListener l) {
		mIvIcon.setImageResource(imageResId);
		mIvIcon.setOnClickListener(l);
	}
}
