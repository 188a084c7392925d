/*
 * Inflates a layout with a single address text and wraps it in fixed padding, a minimum height and
 * a mostly opaque background in the divider color. setData replaces the shown address.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

/**
 * 【超出配送范围的地址view】
 */
public class CustomAddressOutsideOfDeliveryView extends RelativeLayout {


    private Context mContext;
    private TextView tvTitle;

    public CustomAddressOutsideOfDeliveryView(Context context) {
        this(context, null);
    }
    public CustomAddressOutsideOfDeliveryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.custom_address_outside_of_delivery_view, this, true);

        mContext=context;
        tvTitle = (TextView) findViewById(R.id.ui_tv_caoodv_address);
        
        // The values 13, 12 and 33 go through ContextTools.dip2px before being used as pixel
        // padding and minimum height.
        int paddingLeft_right = ContextTools.dip2px(mContext, 13);
        int paddingTop_bottom = ContextTools.dip2px(mContext, 12);
        int minimumHeight = ContextTools.dip2px(mContext, 33);
        setPadding(paddingLeft_right,paddingTop_bottom,paddingLeft_right,paddingTop_bottom);
        setMinimumHeight(minimumHeight);

        setBackgroundResource(R.color.ms_group_divider);
        Drawable background = getBackground();
        // mutate() gives this view its own copy of the drawable's state, so the alpha change does
        // not reach other views drawn from the same color resource. An alpha of 242 out of 255
        // keeps it nearly opaque.
        background.mutate().setAlpha(242);
    }

    public void setData(String address){
        tvTitle.setText(address);
    }
 
}
