/*
 * A bottom bar made of two BottomSingleMenu cells, left and right, inflated from one layout. The
 * constructor inflates the layout and caches both cells. The caller then styles them through one
 * of the public init overloads and attaches click handlers with setListener, which expects the
 * constructor to have run.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsarex.R;

public class BottomDoubleMenu extends LinearLayout {

    private BottomSingleMenu mLeftMenu;
    private BottomSingleMenu mRightMenu;

    public BottomDoubleMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.view_bottom_double_menu, this, true);
        // The casts assume the layout's left and right ids hold BottomSingleMenu views; any other
        // view type there throws ClassCastException here.
        mLeftMenu = (BottomSingleMenu) root.findViewById(R.id.left);
        mRightMenu = (BottomSingleMenu) root.findViewById(R.id.right);
    }

    public void init(int leftmenuBackgroundRes, int leftmenuTextColorRes, int leftmenuTextRes,
            int rightmenuBackgroundRes, int rightmenuTextColorRes, int rightmenuTextRes) {
        mLeftMenu.init(leftmenuBackgroundRes, leftmenuTextColorRes, leftmenuTextRes);
        mRightMenu.init(rightmenuBackgroundRes, rightmenuTextColorRes, rightmenuTextRes);
    }

    public void init(int leftmenuBackgroundRes, int leftmenuTextColorRes, String leftmenuText,
            int rightmenuBackgroundRes, int rightmenuTextColorRes, String rightmenuText) {
        mLeftMenu.init(leftmenuBackgroundRes, leftmenuTextColorRes, leftmenuText);
        mRightMenu.init(rightmenuBackgroundRes, rightmenuTextColorRes, rightmenuText);
    }

    /**
     * Only the right cell is styled. With hideLeft false, the left cell keeps whatever the layout
     * gave it. Once hidden, nothing in this class makes it visible again.
     */
    public void init(boolean hideLeft, int rightmenuBackgroundRes, int rightmenuTextColorRes,
            String rightmenuText) {
        if (hideLeft) {
            mLeftMenu.setVisibility(View.GONE);
        }
        mRightMenu.init(rightmenuBackgroundRes, rightmenuTextColorRes, rightmenuText);
    }

    /**
     * l1 goes to the left cell and l2 to the right one.
     */
    public void setListener(OnClickListener l1, OnClickListener l2) {
        mLeftMenu.setOnClickListener(l1);
        mRightMenu.setOnClickListener(l2);
    }
}
