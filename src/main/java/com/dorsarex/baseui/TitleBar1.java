/*
 * Title bar that inflates title_bar_1 into itself and keeps its left button and title views. It
 * then calls the initEx hook so subclasses can add extra views. Only the two-argument constructor
 * used for XML inflation exists.
 */
package com.dorsarex.baseui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TitleBar1 extends RelativeLayout {
	private View mLeftBtn;
	private TextView mTvTitle;
	
	public TitleBar1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, inflate returns the root, so rlTitleBar is this layout itself.
		final RelativeLayout rlTitleBar = (RelativeLayout)inflater.inflate(
				R.layout.title_bar_1, this, true);
		mLeftBtn = rlTitleBar.findViewById(R.id.actionbar_btn_left);
		mTvTitle = (TextView)rlTitleBar.findViewById(R.id.actionbar_tv_title);
		// initEx runs inside this constructor, before a subclass's field initializers and
		// constructor body. A subclass field given an initializer would overwrite what initEx set.
		initEx(context, rlTitleBar);
	}

	protected void initEx(Context context, RelativeLayout rlTitleBar) {
		
	}
	
	public void setOnLeftButtonClick(View.OnClickListener l) {
		mLeftBtn.setOnClickListener(l);
	}
	
	public void setTitle(int textResId) {
		mTvTitle.setText(textResId);
	}
}
