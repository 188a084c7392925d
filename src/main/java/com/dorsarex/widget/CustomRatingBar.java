package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 星级评分条: 固定5颗星, 星星图片、大小和步长由布局的样式决定.
 */
public class CustomRatingBar extends RatingBar {

    private static final int STAR_NUM = 5;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNumStars(STAR_NUM);
    }
}
