/*
 * A single menu cell that inflates its layout once in the constructor and caches the root and the
 * text view. The public init overloads then restyle that cached pair, so they depend on the
 * constructor having run.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorsarex.R;

public class BottomSingleMenu extends FrameLayout {

    private View mViewRoot;
    private TextView mTvText;

    public BottomSingleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.view_bottom_single_menu, this, true);
        mViewRoot = root.findViewById(R.id.root);
        mTvText = (TextView) mViewRoot.findViewById(R.id.text);
    }

    public void init(int resBackground, int colorRes, int textRes) {
        mViewRoot.setBackgroundResource(resBackground);
        // colorRes is a color resource id resolved through getResources(), and textRes is a string
        // resource id. The String overload below instead takes a ready color value.
        mTvText.setTextColor(getResources().getColor(colorRes));
        mTvText.setText(textRes);
    }
    
    public void init(int resBackground, int color, String text){
        mViewRoot.setBackgroundResource(resBackground);
        mTvText.setTextColor(color);
        mTvText.setText(text);
    }
}
