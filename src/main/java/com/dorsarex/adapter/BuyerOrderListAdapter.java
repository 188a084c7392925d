/*
 * Shows the buyer's order list, one row per order: shop icon and name, delivery date, period and
 * type, payable amount, a changed-amount tip, a colored status, the first available action as a
 * button, and up to two activity tags. Two click handlers are attached once per inflated row, one
 * opening the order detail and one running the first action. Because rows are recycled, each
 * handler reads the row's position from a string tag that getView rewrites on every bind, then
 * looks up the order in the shared mOrderList.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.LogisticsEnum;
import com.dorsarex.bizenum.OrderStatusEnum;
import com.dorsarex.listener.IOrderActionClickListener;
import com.dorsarex.listener.IOrderItemClickListener;
import com.dorsarex.model.ActivityModel.SimpleActivityShowInfo;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.OrderInfo;
import com.dorsarex.utils.Utils;

import java.util.List;

public class BuyerOrderListAdapter extends BaseAdapter {
	private static final String TAG = "BuyerOrderListAdapter";
	private Context mContext;
	/**
	 * The caller's list, held without copying; getCount and both click handlers read it at call
	 * time.
	 */
	List<OrderInfo> mOrderList;

	IOrderItemClickListener mListener;

	IOrderActionClickListener mOrderListener = null;

	public BuyerOrderListAdapter(Context context, List<OrderInfo> orderList,IOrderItemClickListener listener,
								 IOrderActionClickListener orderListener) {
		this.mContext = context;
		this.mOrderList = orderList;
		this.mListener = listener;
		this.mOrderListener = orderListener;
	}

	@Override
	public int getCount() {
		return mOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		OrderInfo mOrderInfo = mOrderList.get(position);
		// Status and logistics type are resolved once per bind and reused for the amount tip,
		// status color and button color.
		OrderStatusEnum orderStatus = OrderStatusEnum.createWithStatus(mOrderInfo.status);
		LogisticsEnum logisticsType = LogisticsEnum.createWithCode(mOrderInfo.logisticsType);
		//reuse views;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_buyer_order_list_item, null);
			// The constructor runs ButterKnife.inject, which fills the annotated fields from this
			// row.
			holder = new ViewHolder(convertView);
			//去表现详情
			holder.layClickToDetail.setClickable(true);
			holder.layClickToDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the view's tag rather than the enclosing position because this handler
					// stays attached while the row is rebound to other positions.
					int position = Integer.parseInt((String)v.getTag());
					if(null != mListener){
						mListener.onOrderItemClick(position, mOrderList.get(position).orderId);
					}
				}
			});
			holder.btnStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = Integer.parseInt((String) v.getTag());
					if(null != mOrderListener && position < mOrderList.size()){
						OrderInfo itemorder = mOrderList.get(position);
						// Always runs the first action, matching the button text set from
						// actions.get(0) during binding.
						mOrderListener.onOrderActionClick(position, itemorder.actions.get(0), itemorder.orderId,itemorder.logisticsType);
					}
				}
			});
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			// Clears the old icon so it does not show while the new one loads.
			holder.imvUser.setImageBitmap(null);
		}
		Utils.loadUserIcon(mOrderInfo.iconUrl,holder.imvUser, true);
		if(!TextUtils.isEmpty(mOrderInfo.shopName)){
			holder.tvUserName.setText(mOrderInfo.shopName);
			holder.tvUserName.setVisibility(View.VISIBLE);
		}else{
			holder.tvUserName.setVisibility(View.GONE);
		}
		//配送日期
		if(!TextUtils.isEmpty(mOrderInfo.logisticsTime)){
			holder.tvDeliveryData.setText(mOrderInfo.logisticsTime);
			holder.tvDeliveryData.setVisibility(View.VISIBLE);
		}else{
			holder.tvDeliveryData.setVisibility(View.GONE);
		}
		//配送时段
		if(!TextUtils.isEmpty(mOrderInfo.arrivePeriod)){
			holder.tvDeliveryTime.setText(mOrderInfo.arrivePeriod);
			holder.tvDeliveryTime.setVisibility(View.VISIBLE);
		}else{
			holder.tvDeliveryTime.setVisibility(View.GONE);
		}
		//配送方式
		if(null != mOrderInfo.logisticsType){
			holder.tvDeliveryType.setText(LogisticsEnum.getString(mOrderInfo.logisticsType.intValue()));
			holder.tvDeliveryType.setVisibility(View.VISIBLE);
		}else{
			holder.tvDeliveryType.setVisibility(View.GONE);
		}
		//订单金额
		if(null != mOrderInfo.payableAmount){
			holder.tvAmount.setText(Utils.getFormatSymbolMoney(mOrderInfo.payableAmount.intValue()));
			holder.tvAmount.setVisibility(View.VISIBLE);
		}else{
			holder.tvAmount.setVisibility(View.GONE);
		}
		//待支付订单金额发生变化时显示提示
        if(mOrderInfo.hasMoneyChange() && orderStatus.equals(OrderStatusEnum.WAIT_PAY)){
			holder.layAmoutTip.setVisibility(View.VISIBLE);
			holder.tvAmoutTip.setText(Utils.getFormatMoney(mOrderInfo.payableAmount));
        }else{
			holder.layAmoutTip.setVisibility(View.GONE);
        }

		// The status color depends on both the order status and the logistics type.
		int statusColor = OrderStatusEnum.getColor(mContext, orderStatus, logisticsType, true, true);
		holder.tvOrderStatus.setTextColor(statusColor);
		holder.tvOrderStatus.setText(mOrderInfo.statusName);
		// Only the first action gets a button; with no actions the button turns INVISIBLE, keeping
		// its space.
		if(null != mOrderInfo.actions && mOrderInfo.actions.size() >= 1){
			OrderActionInfo actionInfo = mOrderInfo.actions.get(0);
			holder.btnStatus.setVisibility(View.VISIBLE);
			holder.btnStatus.setText(actionInfo.actionName);
			OrderStatusEnum.setBtnColor(mContext,orderStatus,logisticsType,holder.btnStatus,true);
		}else{
			holder.btnStatus.setVisibility(View.INVISIBLE);
		}
		holder.btnStatus.setTag("" + position);
		holder.layClickToDetail.setTag("" + position);

		// Both tags are hidden first so a recycled row keeps no tags from its previous order.
		holder.vActiveTag1.setVisibility(View.GONE);
		holder.vActiveTag2.setVisibility(View.GONE);
		if(null != mOrderInfo.tags){
			// Only indexes 0 and 1 fill a tag view, so three tags show the first two. Key 1 picks
			// the eat background, key 2 the gift background; any other key leaves the background
			// already on the view.
			for(int i=0;i<mOrderInfo.tags.size();i++){
				SimpleActivityShowInfo singleTag  = mOrderInfo.tags.get(i);
				if(i == 0){
					holder.vActiveTag1.setText(singleTag.value);
					holder.vActiveTag1.setVisibility(View.VISIBLE);
					if (1 == singleTag.key.intValue()) {
						holder.vActiveTag1.setBackgroundResource(R.drawable.bg_activity_eat_tag_soild_round2);
					} else if (2 == singleTag.key.intValue()) {
						holder.vActiveTag1.setBackgroundResource(R.drawable.bg_activity_gift_tag_soild_round2);
					}
				}
				if(1 == i){
					holder.vActiveTag2.setText(singleTag.value);
					holder.vActiveTag2.setVisibility(View.VISIBLE);
					if (1 == singleTag.key.intValue()) {
						holder.vActiveTag2.setBackgroundResource(R.drawable.bg_activity_eat_tag_soild_round2);
					} else if (2 == singleTag.key.intValue()) {
						holder.vActiveTag2.setBackgroundResource(R.drawable.bg_activity_gift_tag_soild_round2);
					}
				}
			}
		}
		return convertView;
	}



	static class ViewHolder {

		@InjectView(R.id.imv_user)
		ImageView imvUser;
		@InjectView(R.id.tv_user_name)
		MSTextView tvUserName;

		@InjectView(R.id.v_active_tag_1)
		MSTextView vActiveTag1;
		@InjectView(R.id.v_active_tag_2)
		MSTextView vActiveTag2;
		@InjectView(R.id.tv_delivery_data)
		MSTextView tvDeliveryData;
		@InjectView(R.id.tv_delivery_time)
		MSTextView tvDeliveryTime;
		@InjectView(R.id.tv_delivery_type)
		MSTextView tvDeliveryType;
		@InjectView(R.id.tv_amount)
		TextView tvAmount;
		@InjectView(R.id.lay_click_to_detail)
		RelativeLayout layClickToDetail;
		@InjectView(R.id.tv_order_status)
		MSTextView tvOrderStatus;
		@InjectView(R.id.btn_status)
		MSButton btnStatus;

		@InjectView(R.id.tv_amout_tip_title)
		MSTextView tvAmoutTipTitle;
		@InjectView(R.id.tv_amout_tip)
		MSTextView tvAmoutTip;
		@InjectView(R.id.lay_amout_tip)
		LinearLayout layAmoutTip;

		ViewHolder(View view){
			ButterKnife.inject(this, view);
		}

	}

}
