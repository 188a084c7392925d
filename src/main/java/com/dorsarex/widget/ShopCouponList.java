/*
 * Shows a shop's coupons as a row of views that scrolls sideways, one view per coupon with its
 * amount and an optional minimum-spend line. setList rebuilds the row each time, and taps are
 * passed to the listener set by setOnListItemClickListener with the coupon's index and its shop
 * definition id.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.OrderModel.CouponInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

import java.util.List;

/**
 * 
 * 此类描述的是：商铺中作为头部可以滚动显示的优惠券列表
 */
public class ShopCouponList extends HorizontalScrollView {

	IListItemClickListener mListener=null;
	private Context mContext;
	public ShopCouponList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated and attached to this view, so the coupon row found by id in setList is its
		// child.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_shop_coupon_list, this, true);
		mContext = context;
		this.setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
	}

	public ShopCouponList(Context context){
		this(context, null);
	}

	public void setList(List<CouponInfo> list){
		// Null or empty clears previously shown coupons and returns.
		if(list == null || list.size() == 0){
			((LinearLayout)findViewById(R.id.lay_coupon_list)).removeAllViews();
			return;
		}
		
		LinearLayout layCouponList = (LinearLayout)findViewById(R.id.lay_coupon_list);
		//load content
		layCouponList.removeAllViews();

		// One inflated item view per coupon, added in list order.
		for(int i = 0; i < list.size(); i ++){
			CouponInfo item = list.get(i);
			View view = (View)LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_coupon_item, null);
			TextView tvCouponMoney = (TextView)view.findViewById(R.id.tv_coupon_money);
			TextView tvCondition           = (TextView)view.findViewById(R.id.tv_condition);
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The index is read back from the string tag set on the view further down,
					// then used to look up the coupon in the same list.
					int position=Integer.parseInt((String)v.getTag());
					if(mListener!=null){
						mListener.onListItemClick(position, list.get(position).couponShopDefinitionId);
					}
				}
			});
			
			// The denomination is cut to an int before formatting, so any fractional part is
			// dropped.
			tvCouponMoney.setText(Utils.getFormatSymbolMoney(item.denomination.intValue()));
			
			// The line reads "over X yuan usable"; with no useCondition it is removed from layout.
			if(item.useCondition != null){
				tvCondition.setText("满" +  Utils.getFormatMoney(item.useCondition) + "元可用");
				tvCondition.setVisibility(View.VISIBLE);
			}else{
				tvCondition.setVisibility(View.GONE);
			}
			
			view.setTag("" + i);
			layCouponList.addView(view);
			// Every item except the last gets a 4dp right gap; with three coupons, items 0 and 1
			// get it. The params are read after addView so the row has given the view LinearLayout
			// params.
			if(i < list.size() - 1){
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
				layoutParams.rightMargin = ContextTools.dip2px(mContext, 4);
			}
		}
	}
	
	/**
	 * 设置点击优惠券 监听
	 * @param listener
	 */
	public void setOnListItemClickListener(IListItemClickListener listener){
		// With no listener set, taps on coupons are ignored.
		this.mListener=listener;
	}
}
