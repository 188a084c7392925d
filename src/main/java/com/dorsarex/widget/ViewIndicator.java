/*
 * Shows a horizontal row of dot images as a page indicator. init adds one dot per page, each
 * unselected, and update marks the dot at a given index as selected and all others as unselected.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsarex.R;

public class ViewIndicator extends LinearLayout {
    private static final int SELECT_RES_ID = R.drawable.custom_viewpage_point_focused;
    private static final int UNSELECT_RES_ID = R.drawable.custom_viewpage_point_unfocused;

    public ViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * A count below 1 adds nothing, and each call appends dots after any that already exist.
     */
    public void init(int count) {
        if (1 > count) {
            return;
        }
        Context context = getContext();
        ImageView tmpView;
        for (int i = 0; i < count; i++) {
            // The flag is true only for the first dot; it affects spacing only, because every dot
            // starts with the unselected image.
            tmpView = (ImageView) generateIndicator(context, 0 == i);
            this.addView(tmpView);
        }
    }

    /**
     * An index outside the child range leaves every dot unchanged; children that are not
     * ImageViews are skipped but still take up an index.
     */
    public void update(int index) {
        int count = getChildCount();
        if (index < 0 || index >= count) {
            return;
        }
        View tmpView;
        ImageView img;
        for (int i = 0; i < count; i++) {
            tmpView = getChildAt(i);
            if (!(tmpView instanceof ImageView)) {
                continue;
            }
            img = (ImageView) tmpView;
            if (i == index) {
                img.setImageResource(SELECT_RES_ID);
            } else {
                img.setImageResource(UNSELECT_RES_ID);
            }
        }
    }

    private View generateIndicator(Context context, boolean mode) {
        ImageView view = new ImageView(context);
        int size = getResources().getDimensionPixelSize(R.dimen.indicator_size);
        LinearLayout.LayoutParams params = new LayoutParams(size, size);
        // Each dot after the first gets a left margin equal to the dot size, so the gap between
        // dots matches their width.
        if (!mode) {
            params.leftMargin = size;
        }
        view.setLayoutParams(params);
        view.setImageResource(UNSELECT_RES_ID);
        return view;
    }
}
