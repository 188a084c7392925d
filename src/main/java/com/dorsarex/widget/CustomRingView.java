/*
 * Draws a ring as two concentric filled circles. The first color fills a circle of half the view's
 * width, and the second color is painted over it with a radius 2 pixels smaller, leaving a 2-pixel
 * outer band. The colors come from resources and can be replaced with setBgColor.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorsarex.R;

public class CustomRingView extends View {
    private Paint mPaint = new Paint();
    private Context mContext = null;

    private int mBgColorOne;
    private int mBgColorTwo;

    public CustomRingView(Context context) {
        super(context);
    }

    public CustomRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        mPaint.setAntiAlias(true);
        mBgColorOne = mContext.getResources().getColor(R.color.ms_white0);
        mBgColorTwo = mContext.getResources().getColor(R.color.ms_dark_green);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mBgColorOne);
        // Both radii come from the width only: a width of 40 gives an outer radius of 20 and an
        // inner radius of 18.
        canvas.drawCircle(getWidth()/2f, getHeight()/2f, getWidth()/2f, mPaint);

        mPaint.setColor(mBgColorTwo);
        canvas.drawCircle(getWidth()/2f, getHeight()/2f, getWidth()/2f-2, mPaint);
    }

    public void setBgColor(int clrOne, int clrTwo) {
        mBgColorOne = clrOne;
        mBgColorTwo = clrTwo;
        // Triggers onDraw again so the new colors show.
        invalidate();
    }
}
