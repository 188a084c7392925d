/*
 * Compound view that inflates the ring_circle_image_view layout into itself and exposes the
 * CircleImageView found there through a public field.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.CircleImageView;

public class RingCircleImageView extends RelativeLayout {

    public CircleImageView circleImageView;

    public RingCircleImageView(Context context) {
        this(context, null);
    }

    public RingCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.ring_circle_image_view,this,true);
        // The lookup runs after inflation with attach set to true, so the child already belongs to
        // this layout. The field is null if the layout lacks that id.
        circleImageView = (CircleImageView)findViewById(R.id.ringcircle_circle_image_view);
    }
}
