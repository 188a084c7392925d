/*
 * Draws one dot every 8 pixels down the view's height at x = 1, using a 3-pixel stroke in a dark
 * color resource.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorsarex.R;

/**
 * 竖直方向的点状分割线
 */
public class DotSeparationVericalLine extends View {

	private Paint mPaint = new Paint();
	/**
	 * 分割间隙
	 */
	private int mDefaultStep = 8;

	public DotSeparationVericalLine(Context context) {
		super(context);
	}
	public DotSeparationVericalLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DotSeparationVericalLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// Stroke width and color are set only in this constructor, the one used when inflating
		// from XML.
		mPaint.setStrokeWidth(3);
		mPaint.setColor(context.getResources().getColor(
				R.color.ms_dark));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 50-pixel-tall view gives 50 / 8 = 6 dots at y = 0, 8, …, 40; the remainder is left
		// empty.
		int step = getHeight() / mDefaultStep;
		for (int i = 0; i < step; i++) {
			canvas.drawPoint(1, mDefaultStep * i, mPaint);
		}
	}
}
