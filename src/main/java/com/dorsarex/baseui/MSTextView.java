/*
 * TextView whose every constructor forces the default typeface in normal style. That overrides any
 * typeface set through XML or a style.
 */
package com.dorsarex.baseui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MSTextView extends TextView {
	private Context mContext = null;
	public MSTextView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MSTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public MSTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	
	private void init() {
		setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	}
}
