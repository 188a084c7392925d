/*
 * Inflates a warning banner that shows a title and an optional indicator icon over a slightly
 * translucent background.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;

public class CustomWarningDisplayView extends LinearLayout {
	LinearLayout layMain ;
	TextView tvTitle ;
	ImageView imvIndicator ;

	public CustomWarningDisplayView(Context context) {
		this(context, null);
	}

	public CustomWarningDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.custom_warning_display_view, this, true);
		layMain = (LinearLayout)this.findViewById(R.id.ui_ll_cwdv_main);
		// mutate gives this view its own copy of the background drawable, so alpha 242 of 255 does
		// not change other views sharing that resource.
		layMain.getBackground().mutate().setAlpha(242);
		tvTitle = (TextView)this.findViewById(R.id.ui_tv_cwdv_shop_intro);
		imvIndicator = (ImageView)this.findViewById(R.id.imv_indicator);
	}

	public void setData(String title,boolean isDrawableVisible){
		tvTitle.setText(title);
		if(isDrawableVisible){
			imvIndicator.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the icon's space, so the title does not shift when the icon is
			// hidden.
			imvIndicator.setVisibility(View.INVISIBLE);
		}
	}

}
