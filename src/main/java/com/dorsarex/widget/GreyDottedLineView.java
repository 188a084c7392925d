/*
 * An ImageView that shows the grey_dotted_line drawable as a full-width line one pixel high, using
 * MATCH_PARENT width and a height of 1, and drawn in a software layer rather than with hardware
 * acceleration.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsarex.R;

/**
 * 代码编写的虚线类
 */
public class GreyDottedLineView extends ImageView {

    public GreyDottedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1));
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setImageResource(R.drawable.grey_dotted_line);
    }
}
