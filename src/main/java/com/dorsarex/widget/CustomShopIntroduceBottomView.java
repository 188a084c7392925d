/*
 * Bottom bar view that inflates its own layout, makes its main background slightly translucent,
 * and passes taps on its left and right areas to one optional listener; setRightView swaps the
 * right area's icon and text.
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

public class CustomShopIntroduceBottomView extends LinearLayout{
	
	private Context mContext;
	
	private LinearLayout linearLayoutLeft,linearLayoutRight,main;
	
	OnShopIntroduceBottomViewListener returnBtnListener;
	
	public CustomShopIntroduceBottomView(Context context) {
		this(context,null);
	}

	public CustomShopIntroduceBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.custom_shop_introduce_view, this,true);
		mContext = context;
	
		linearLayoutLeft = (LinearLayout)findViewById(R.id.ui_ll_csiv_his_menu);
		linearLayoutRight = (LinearLayout)findViewById(R.id.ui_ll_csiv_telephone_contact);	
		main=(LinearLayout)findViewById(R.id.ui_ll_csiv_main);
		// mutate gives this view its own drawable state, so setting alpha to 242 of 255 (about 95%
		// opaque) does not change other views that share the same background resource.
		main.getBackground().mutate().setAlpha(242);
		
		linearLayoutLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps before setListener is called, or after it is given null, are ignored.
				if(returnBtnListener != null){
					returnBtnListener.onClickLeftBtn();
				}
				
			}
		});
		
		linearLayoutRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(returnBtnListener != null){
					returnBtnListener.onClickRightBtn();
				}
			}
		});
		
	}
	
	/**
	 * Only one listener is held; a later call replaces the earlier one.
	 */
	public void setListener(OnShopIntroduceBottomViewListener listener){
		this.returnBtnListener = listener;
	}
	
	/**
	 * 设置右侧按钮区域
	 */
	public void setRightView(int icon,int text){
		((ImageView)linearLayoutRight.findViewById(R.id.right_icon)).setBackgroundResource(icon);
		((TextView)linearLayoutRight.findViewById(R.id.right_text)).setText(text);

	}
	
	public interface OnShopIntroduceBottomViewListener{
		public void onClickLeftBtn();
		public void onClickRightBtn();
	}
}
