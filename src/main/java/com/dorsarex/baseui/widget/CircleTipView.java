/*
 * Draws a filled, antialiased circle in one color, read from the CircleTipView styleable and red
 * by default.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorsarex.baseui.R;

public class CircleTipView extends View {

    private Paint mPaint;

    public CircleTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 默认的是红色
        int color = Color.RED;
        // Index 0 is the first attribute of the styleable. Recycling in finally returns the
        // TypedArray even if reading it throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleTipView);
        try {
            color = ta.getInteger(0, Color.RED);
        } finally {
            ta.recycle();
        }

        // 新建画笔
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 设置半径
        int radius = getWidth() / 2;
        // The radius is half the width and the center is (radius, radius), so a 20 px wide view
        // draws a circle of radius 10 at (10, 10). Height is not consulted.
        canvas.drawCircle(radius, radius, radius, mPaint);
    }
}
