/*
 * Draws a white anti-aliased ring just inside the view's edge. The stroke width and the centre are
 * both worked out from the view width each time onDraw runs.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DrawView extends ImageView {

    private Paint mBitmapPaint = new Paint();
    private static final int DEFAULT_BORDER_WIDTH = 0;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    public DrawView(Context context) {
        super(context);

        // The Paint is set up again in each constructor. The two-argument constructor gets it
        // through the three-argument one.
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setStyle(Paint.Style.STROKE);
    }


    public DrawView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setStyle(Paint.Style.STROKE);
    }

    public DrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is integer arithmetic before the result is turned into a float. A width of 108
        // gives 216/54 = 4, and a width of 100 gives 200/54 = 3.
        float borderWidth = getWidth() * 2 / 54;
        float circleCenter = getWidth() / 2;
        float borderTransX = (borderWidth/2)        // 到自己的边沿有一个二分之一的线宽
                ;

        mBitmapPaint.setARGB(255, 255, 255, 255);
        mBitmapPaint.setStrokeWidth(borderWidth);
        // The stroke straddles the radius. With a width of 108, a radius of 52 and a stroke of 4
        // put the outer edge at 54, the view edge. Height is never read.
        canvas.drawCircle(circleCenter, circleCenter, circleCenter - borderTransX, mBitmapPaint);
    }


}
