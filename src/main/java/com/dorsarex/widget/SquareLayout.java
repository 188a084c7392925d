/*
 * Keeps the width from the parent's measure spec, sets the height to a quarter of the display
 * height less 5px and 166dp, and measures the children with both sizes exact.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorsarex.app.DorsarexApp;
import com.dorsarex.utils.ContextTools;

/**
 * 宽度沿用测量宽度，高度为屏幕高度减去固定区域后的四分之一
 */
public class SquareLayout extends RelativeLayout {
    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured dimension is set first, so getMeasuredWidth returns the default size taken
        // from the width spec.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth();
        getMeasuredHeight();
        // Despite its name, this holds a height. Example: a 1920px display at density 3 gives
        // 166dp = 498px, so 1920 - 5 - 498 = 1417, and a quarter is 354px.
        int childWidthSize = ContextTools.getDisplayHeight(DorsarexApp.sAppContext) - 1 * 5 - ContextTools.dip2px(DorsarexApp.sAppContext, 166);
        int childItemHeight = childWidthSize / 4;

        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(childItemHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
