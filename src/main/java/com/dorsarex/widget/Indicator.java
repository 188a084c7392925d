/*
 * Draws a single horizontal bar, either a rectangle or a rounded rectangle, centred at mCenter
 * with half-width mRadus and spanning mTop to mBottom pixels vertically. HomeTabView calls scroll
 * to move and recolour it, which stores the values and invalidates. The view's own height is set
 * to mBottom through its layout params 200 ms after construction or after setViewHeight.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

public class Indicator extends LinearLayout{
	public enum DrawTypeEnum {
        DRAW_RECT (0),
        DRAW_ROUND_RECT (1);

        private DrawTypeEnum(){
            this.mCode = 0;
        }
        private DrawTypeEnum(Integer code){
            this.mCode = code;
        }
        private Integer mCode;
    }
	/**
	 * Rounded bars unless setDrawType changes it.
	 */
	private DrawTypeEnum mDrawTypeEnum = DrawTypeEnum.DRAW_ROUND_RECT;
	private int mCenter;
	private int mRadus;
	private Paint mPaint;
	private int mTop;
	int mBottom;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A non-null background also makes the layout call onDraw, which ViewGroups otherwise
		// skip.
		setBackgroundColor(Color.TRANSPARENT);
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.ms_green));
		mPaint.setAntiAlias(true);
		mTop = ContextTools.dip2px(context, 0);
		// A 2 px default, used until setViewHeight supplies a value.
		mBottom = 2;
		initViewHeight();
	}

	public void setViewHeight(int height) {
		mBottom = height;
		initViewHeight();
	}

	private void initViewHeight() {
		// Posted for later on the current thread's looper, because a view still being constructed
		// has no parent layout params to change yet.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				layoutParams.height = mBottom;
				setLayoutParams(layoutParams);
			}
		}, 200);
	}

	public void setDrawType(DrawTypeEnum drawTypeEnum){
		mDrawTypeEnum = drawTypeEnum;
	}
	
	/**
	 * Only centre, half-width and colour are used, each truncated to int. Centre 65 and half-width
	 * 25 draw from x 40 to x 90.
	 */
	public void scroll(int positon, float positionOffset, float center, float radus, int color){
		mPaint.setColor(color);
		mCenter = (int) center;
		mRadus = (int) radus;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (mDrawTypeEnum){
			case DRAW_RECT:
				Rect rect = new Rect(mCenter - mRadus, mTop, mCenter + mRadus, mBottom);
				canvas.drawRect(rect, mPaint);
				break;
			case DRAW_ROUND_RECT:
				RectF rectF = new RectF(mCenter - mRadus, mTop, mCenter + mRadus, mBottom);
				// The corner x radius is half the bar height; the y radius is a fixed 5.
				canvas.drawRoundRect(rectF, (int)(mBottom * 0.5), 5, mPaint);
				break;
			default:
				break;
		}
		super.onDraw(canvas);
	}
	
	
}
