/*
 * Shows a horizontal row of page dots. The first init builds one ImageView per image with a
 * transparent spacer between neighbours, and later calls only swap the active and normal images in
 * place. Dots sit at even child indices and spacers at odd ones, which updateIndicatorViews relies
 * on.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsarex.baseui.R;

public class DotIndicatorView extends LinearLayout {
    /**
     * Decides whether init builds the children or reuses the ones built on the first call.
     */
    private boolean mHasInitBefore = false;

    public DotIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void init(int currentIndex, int imageCount, int activeResId, int normalResId) {
        // An out-of-range current index leaves the row unchanged, including any call with
        // imageCount 0 and a non-negative index.
        if (currentIndex >= imageCount) {
            return;
        }

        if (mHasInitBefore) {
            updateIndicatorViews(currentIndex, imageCount, activeResId, normalResId);
        } else {
            addIndicatorViews(currentIndex, imageCount, activeResId, normalResId);
            mHasInitBefore = true;
        }

        invalidate();
    }

    private void addIndicatorViews(int currentIndex, int imageCount, int activeResId, int normalResId) {
        int imageResId;
        ImageView imgv;
        Context ctx = getContext();
        // The spacer width comes from R.dimen._4dp; the height of -1 passed below is MATCH_PARENT.
        int length = ctx.getResources().getDimensionPixelSize(R.dimen._4dp);
        for (int i = 0; i < imageCount; i++) {
            imageResId = (i == currentIndex) ? activeResId : normalResId;
            imgv = new ImageView(ctx);
            imgv.setImageResource(imageResId);
            addView(imgv); //add main image view

            // add seperator image
            boolean bIsLastImv = (i == (imageCount - 1));
            // No spacer follows the last dot, so n images give 2n - 1 children: 3 images give dot,
            // spacer, dot, spacer, dot.
            if (!bIsLastImv) {
                imgv = new ImageView(ctx);
                imgv.setImageResource(android.R.color.transparent);
                addView(imgv, length, -1);
            }
        }
    }

    private void updateIndicatorViews(int currentIndex, int imageCount, int activeResId, int normalResId) {
        for (int i = 0; i < imageCount; i++) {
            // Dot i sits at child 2i, skipping the spacers: for 3 images that is 0, 2 and 4.
            // getChildAt returns null past the end, and the instanceof check skips that case.
            int index = i * 2;
            View view = getChildAt(index);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(i == currentIndex ? activeResId : normalResId);
            }
        }
    }
}
