/*
 * Draws a small red dot with a thin white rim. It paints a white circle whose radius is half the
 * view's width, then paints a red circle 1dp smaller over it, both centred, with colours loaded
 * from resources in the constructor.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

/**
 * Desc : 点赞提示小红点
 */

public class FavourTips extends LinearLayout {
    private Paint mPaint = new Paint();
    private Context mContext = null;
    /**
     * Placeholder until the constructor loads the resource colour.
     */
    private int mRedColor = 0x000000;
    private int mWhiteColor = 0x000000;

    public FavourTips(Context context) {
        this(context, null);
    }

    public FavourTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colours and mContext are set on this path, which every constructor takes.
     */
    public FavourTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A LinearLayout skips onDraw unless told otherwise; the dot is drawn there.
        setWillNotDraw(false);
        mContext = context;
        mPaint.setAntiAlias(true);
        mRedColor = mContext.getResources().getColor(R.color.ms_red);
        mWhiteColor = mContext.getResources().getColor(R.color.ms_white0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mWhiteColor);
        // The radius is taken from the width alone, so a view shorter than it is wide clips the
        // dot.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, mPaint);

        mPaint.setColor(mRedColor);
        // The red circle is inset by 1dp converted to pixels, which leaves a white ring 1dp wide.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - ContextTools.dip2px(mContext, 1.0f), mPaint);
    }
}
