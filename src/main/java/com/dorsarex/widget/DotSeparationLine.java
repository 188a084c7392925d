/*
 * Draws a horizontal dotted divider: one dot every 8 pixels across the view's width at y = 1,
 * using a 3-pixel stroke in a gray color resource.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorsarex.R;

public class DotSeparationLine extends View{

	private Paint mPaint = new Paint();
	/**
	 * 分割间隙
	 */
	private int mDefaultStep = 8;

	public DotSeparationLine(Context context) {
		super(context);
	}
	public DotSeparationLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DotSeparationLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// Stroke width and color are set only in this constructor, the one used when inflating
		// from XML.
		mPaint.setStrokeWidth(3);
		mPaint.setColor(context.getResources().getColor(
				R.color.ms_dot_line_gray));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The dot count is width divided by spacing, truncated: a 100-pixel view gives 12 dots at
		// x = 0, 8, …, 88.
		int step = getWidth() / mDefaultStep;
		for (int i = 0; i < step; i++) {
			canvas.drawPoint(mDefaultStep * i, 1, mPaint);
		}
	}
}
