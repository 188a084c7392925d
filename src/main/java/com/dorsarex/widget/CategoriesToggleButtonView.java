/*
 * A compound view built from a layout holding a ToggleButton, an arrow image and two title texts.
 * setChecked changes the arrow drawable and the toggle state together. CategoriesExpandTabView
 * reaches the public button directly and sets both titles.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorsarex.R;

public class CategoriesToggleButtonView extends LinearLayout {

	TextView tvActionBarTitle;
	ImageView imageView;
	TextView tvTitle;
	/**
	 * Public so that the expand tab view can attach its click listener and read the checked state.
	 */
	public ToggleButton tButton;
	
	public CategoriesToggleButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(getContext()).inflate(R.layout.categories_expand_tab_toggle_button, this, true);
		imageView = (ImageView) findViewById(R.id.imv_toggle_button_arrow);
		tvTitle = (TextView) findViewById(R.id.tv_toggle_button_type);
		tButton = (ToggleButton) findViewById(R.id.toggle_button);
		tvActionBarTitle = (TextView)findViewById(R.id.actionbar_tv_title);
	}

	public CategoriesToggleButtonView(Context context) {
		this(context, null);
	}
	
	/**
	 * A null argument makes the unboxing throw NullPointerException. Setting the state here does
	 * not fire the button's click listener, so it does not re-enter startAnimation.
	 */
	public void setChecked(Boolean isChecked){

		if (isChecked) {
			imageView.setBackgroundResource(R.drawable.categories_expand_tab_toggle_button_up);
		} else {
			imageView.setBackgroundResource(R.drawable.categories_expand_tab_toggle_button_down);
		}
		tButton.setChecked(isChecked);
	}
	
	public boolean isChecked(){
		return tButton.isChecked();
	}
	
	/**
	 * TextView.setTextSize(float) reads the value as a size in sp.
	 */
	public void setTextSize(int unit){
		tvTitle.setTextSize(unit);
	}
	
	public void setTextColor(int color){
		tvTitle.setTextColor(color);
	}
	
	//Title 是多级页面的第二级
	public void setRightTitleText(String title){
		tvTitle.setText(title);
	}
	
	//Title 是多级页面的第一级
	public void setLeftTitleText(String title){
		tvActionBarTitle.setText(title);
	}
	
	public CharSequence getText(){
		return tvTitle.getText();
	}
}
