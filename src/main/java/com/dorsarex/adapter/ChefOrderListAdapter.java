/*
 * Binds each order in a caller-owned list to one row of a chef's order list, showing buyer,
 * delivery, amount, status, address, message, remark, up to two activity tags and up to two action
 * buttons. getView inflates a row only when no recycled view is given, caches its child views in
 * an ItemViewHolder stored as the view's tag, and attaches the click listeners at that moment
 * only. Every bind then writes the row's position as a string tag on both buttons and the detail
 * area, and the listeners parse that tag to find the order the row shows now. Row taps go to the
 * item listener; button taps go to the action listener with the chosen action, order id and
 * logistics type.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSRes;
import com.dorsarex.bizenum.LogisticsEnum;
import com.dorsarex.bizenum.OrderStatusEnum;
import com.dorsarex.listener.IOrderActionClickListener;
import com.dorsarex.listener.IOrderItemClickListener;
import com.dorsarex.model.ActivityModel.SimpleActivityShowInfo;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.OrderInfo;
import com.dorsarex.utils.Utils;

import java.util.List;

/**
 * The adapter keeps the caller's list by reference, so changes to that list appear only after the
 * adapter is notified.
 */
public class ChefOrderListAdapter extends BaseAdapter {

	private static final String TAG = "ChefOrderListAdapter";

	private Context mContext = null;

	/**
	 * Read live by both getView and the click listeners, which is why each listener checks the
	 * size before indexing.
	 */
	List<OrderInfo> mOrderList = null;

	/**
	 * Either listener may be null, in which case the matching taps are ignored.
	 */
	IOrderItemClickListener mListener = null;
	IOrderActionClickListener mOrderListener = null;
	
	public ChefOrderListAdapter(Context context, List<OrderInfo> OrderList, IOrderItemClickListener listener, IOrderActionClickListener ol) {
		mContext = context;
		mOrderList = OrderList;
		mListener = listener;
		mOrderListener = ol;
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
		// The id is only the position, so ids do not stay with an order when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// get the view
		ItemViewHolder viewHolder = null;
		final OrderInfo info = mOrderList.get(position);
		// Both enums are resolved up front because they drive the status text color and the right
		// button's color further down.
		OrderStatusEnum orderStatusEnum = OrderStatusEnum.createWithStatus(info.status);
		LogisticsEnum logisticsEnum = LogisticsEnum.createWithCode(info.logisticsType);
		if (convertView == null) {

			viewHolder = new ItemViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_chef_order_list_item, null);
			viewHolder.vUser = (ImageView) convertView.findViewById(R.id.imv_user);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
			viewHolder.tvDeliveryInfo = (TextView) convertView.findViewById(R.id.tv_delivery_info);
			viewHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
			viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tvOrderStatus = (TextView) convertView.findViewById(R.id.tv_order_status);
			viewHolder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			viewHolder.btnStatusLeft = (Button) convertView.findViewById(R.id.btn_status_left);
			viewHolder.btnStatusRight = (Button) convertView.findViewById(R.id.btn_status_right);
			viewHolder.layClickToDetail = convertView.findViewById(R.id.lay_click_to_detail);
			viewHolder.tvDeviveryAddress = (TextView) convertView.findViewById(R.id.tv_delivery_address);
			viewHolder.tvLeaveMessage = (TextView) convertView.findViewById(R.id.tv_leave_message);
			viewHolder.layRemake = convertView.findViewById(R.id.lay_remake);
			viewHolder.tvRemake = (TextView) convertView.findViewById(R.id.tv_remake);

			viewHolder.tvActiveTag1 = (TextView) convertView.findViewById(R.id.v_active_tag_1);
			viewHolder.tvActiveTag2 = (TextView) convertView.findViewById(R.id.v_active_tag_2);

			// These listeners are attached once per inflated view, not per bind, so they must not
			// capture position; they read the string tag set at the end of getView instead, which
			// keeps a recycled row reporting the order it currently shows.
			viewHolder.layClickToDetail.setClickable(true);
			viewHolder.layClickToDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt((String) v.getTag());
					// The size check covers a list that shrank after the row was drawn.
					if (mListener != null && mOrderList.size() > pos) {						
						mListener.onOrderItemClick(pos, mOrderList.get(pos).orderId);

					}
				}
			});
			// With one action the left button is invisible, so only the two-action branch matters
			// here: it sends each action whose actionType is 0, which is the action the bind step
			// labels on the left.
			viewHolder.btnStatusLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int pos = Integer.parseInt((String) v.getTag());
					if (mOrderListener != null) {
						//根据OrderInfo中action的个数来判断
						if(mOrderList != null && mOrderList.size()>pos){
							OrderInfo itemInfo = mOrderList.get(pos);
							int actionCount = itemInfo.actions.size();
							if(1==actionCount){//只有一个btn被显示
								OrderActionInfo actionInfo = itemInfo.actions.get(0);
								mOrderListener.onOrderActionClick(pos, actionInfo, itemInfo.orderId, itemInfo.logisticsType);
							}else if(2==actionCount){//两个btn都被显示
								OrderActionInfo leftActionInfo = mOrderList.get(pos).actions.get(0);
								OrderActionInfo rightActionInfo = mOrderList.get(pos).actions.get(1);
								if(leftActionInfo.actionType == 0){//0:普通动作
									mOrderListener.onOrderActionClick(pos, leftActionInfo, itemInfo.orderId, itemInfo.logisticsType);
								}
								if(rightActionInfo.actionType == 0){//0:普通动作
									mOrderListener.onOrderActionClick(pos, rightActionInfo, itemInfo.orderId, itemInfo.logisticsType);
								}
							}
						}
					}
				}
			});
			// The right button sends the single action when there is one; with two actions it
			// sends each action whose actionType is 1, which is the action the bind step labels on
			// the right.
			viewHolder.btnStatusRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt((String) v.getTag());
					if (mOrderListener != null) {
						if(mOrderList != null && mOrderList.size()>pos){
							OrderInfo itemInfo = mOrderList.get(pos);
							int actionCount = itemInfo.actions.size();
							if(1==actionCount){//只有一个btn被显示
								OrderActionInfo actionInfo = itemInfo.actions.get(0);
								mOrderListener.onOrderActionClick(pos, actionInfo, itemInfo.orderId, itemInfo.logisticsType);
							}else if(2==actionCount){//两个btn都被显示
								OrderActionInfo leftActionInfo = itemInfo.actions.get(0);
								OrderActionInfo rightActionInfo = itemInfo.actions.get(1);
								if(1 == leftActionInfo.actionType){//1:强调动作
									mOrderListener.onOrderActionClick(pos, leftActionInfo, itemInfo.orderId, itemInfo.logisticsType);
								}
								if(1 == rightActionInfo.actionType){//1:强调动作
									mOrderListener.onOrderActionClick(pos, rightActionInfo, itemInfo.orderId, itemInfo.logisticsType);
								}
							}
						}
					}
				}
			});

			// Storing the holder lets later binds of this recycled view skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ItemViewHolder) convertView.getTag();
		}
		// set view text & click listener

		Utils.loadUserIcon(info.iconUrl, viewHolder.vUser, true);

		viewHolder.tvUserName.setText(info.buyerName);
		// With no distance, the text is the logistics time plus the logistics name; otherwise the
		// distance in km is added in brackets, for example a distance of 3 gives a "(3公里)" suffix.
		if (info.deliveryDistance == null) {
			viewHolder.tvDeliveryInfo.setText(info.logisticsTime + " " + LogisticsEnum.getString(info.logisticsType));
		} else {
			viewHolder.tvDeliveryInfo.setText(info.logisticsTime + " " + LogisticsEnum.getString(info.logisticsType) + "(" + info.deliveryDistance + "公里)");
		}
		// The payable amount is cut to an int before formatting, so any fractional part is
		// dropped.
		viewHolder.tvAmount.setText(Utils.getFormatSymbolMoney(info.payableAmount.intValue()));
		viewHolder.tvNum.setText(info.goodsCount + mContext.getString(R.string.goods_unit));//显示商品总数

		// The same status color is used again for the arrival-time line below.
		int statusColor = OrderStatusEnum.getColor(mContext, orderStatusEnum, logisticsEnum, true, false);
		viewHolder.tvOrderStatus.setTextColor(statusColor);
		viewHolder.tvOrderStatus.setText(info.statusName);

		// 订单送达时间
			if (TextUtils.isEmpty(info.arrivePeriod)) {
				// The arrival line is hidden when arrivePeriod is null or empty; otherwise it
				// shows the logistics time, the period and "送达" in the status color.
				viewHolder.tvOrderTime.setVisibility(View.GONE);
			} else {
			viewHolder.tvOrderTime.setTextColor(statusColor);
			viewHolder.tvOrderTime.setText(info.logisticsTime + " " + info.arrivePeriod + "送达");
			viewHolder.tvOrderTime.setVisibility(View.VISIBLE);
			
		}

		//根据OrderInfo中action的个数来判断
		if (info.actions != null && info.actions.size() > 0) {
			// A single action always goes on the right button; the left one is made INVISIBLE
			// rather than GONE, so it keeps its space and the right button stays in place.
			if(1 == info.actions.size()){//只有一个btn被显示
				OrderActionInfo actionInfo = info.actions.get(0);
				OrderStatusEnum.setBtnColor(mContext, orderStatusEnum, logisticsEnum, viewHolder.btnStatusRight, false);
				viewHolder.btnStatusRight.setText(actionInfo.actionName);
				viewHolder.btnStatusRight.setVisibility(View.VISIBLE);
				viewHolder.btnStatusLeft.setVisibility(View.INVISIBLE);
			}else if(2 == info.actions.size()){//两个btn都被显示
				// Only the right button gets the status color; the left keeps the style from the
				// layout.
				viewHolder.btnStatusLeft.setVisibility(View.VISIBLE);
				viewHolder.btnStatusRight.setVisibility(View.VISIBLE);
				OrderStatusEnum.setBtnColor(mContext, orderStatusEnum, logisticsEnum, viewHolder.btnStatusRight, false);
				OrderActionInfo leftActionInfo = info.actions.get(0);
				OrderActionInfo rightActionInfo = info.actions.get(1);
				// A type-0 first action stays on the left; otherwise the pair is swapped. For
				// example, actions [type 1 "A", type 0 "B"] show "B" on the left and "A" on the
				// right, matching how the click listeners pick actions by type.
				if(leftActionInfo.actionType == 0){//0:普通动作
					viewHolder.btnStatusLeft.setText(leftActionInfo.actionName);
					viewHolder.btnStatusRight.setText(rightActionInfo.actionName);
				}else{
					viewHolder.btnStatusLeft.setText(rightActionInfo.actionName);
					viewHolder.btnStatusRight.setText(leftActionInfo.actionName);
				}
			}
		} else {
			// With a null or empty action list both buttons are hidden, and a list of more than
			// two actions leaves them as the recycled row had them.
			viewHolder.btnStatusLeft.setVisibility(View.INVISIBLE);
			viewHolder.btnStatusRight.setVisibility(View.INVISIBLE);
		}
		
		// With no address, the line reads "无" under the "配送" label; otherwise the label is the
		// logistics name for the order's logisticsType.
		if(TextUtils.isEmpty(info.address)){
			String address = "无";
			String format = mContext.getString(R.string.format_chef_order_delivery_address_title);
			String content = String.format(format,"配送", address);
			viewHolder.tvDeviveryAddress.setText(content);
		} else{
			String address = info.address;
			String format = mContext.getString(R.string.format_chef_order_delivery_address_title);
			String content = String.format(format,LogisticsEnum.getString(info.logisticsType.intValue()), address);
			viewHolder.tvDeviveryAddress.setText(content);
		}
		
		
		
		// An empty buyer message is shown as "无" inside the same title format, so the line never
		// appears blank.
		if(TextUtils.isEmpty(info.buyerMessage)){
			String address = "无";
			String format = mContext.getString(R.string.format_chef_order_buyer_message_title);
			String content = String.format(format, address);
			viewHolder.tvLeaveMessage.setText(content);
		} else{
			String address = info.buyerMessage;
			String format = mContext.getString(R.string.format_chef_order_buyer_message_title);
			String content = String.format(format, address);
			viewHolder.tvLeaveMessage.setText(content);
		}
		
		// The remark block is hidden entirely when there is no remark text.
		if(TextUtils.isEmpty(info.remark)){
			viewHolder.layRemake.setVisibility(View.GONE);
		} else{
			viewHolder.tvRemake.setText(info.remark);
			viewHolder.layRemake.setVisibility(View.VISIBLE);
		}
		

		// Both tags are reset first because a recycled row may still show tags from an earlier
		// order.
		viewHolder.tvActiveTag1.setVisibility(View.GONE);
		viewHolder.tvActiveTag2.setVisibility(View.GONE);
		if(info.tags != null){
			// Only the first two tags are shown and any further tags are ignored; key 1 and key 2
			// pick the two tag backgrounds, and any other key leaves the background from the
			// layout or from a previous bind.
			for(int i=0; i<info.tags.size(); i++){
				SimpleActivityShowInfo li = info.tags.get(i);
				if(i==0){
					viewHolder.tvActiveTag1.setText(li.value);
					viewHolder.tvActiveTag1.setVisibility(View.VISIBLE);
					if(1 == li.key.intValue()){
						viewHolder.tvActiveTag1.setBackgroundResource(R.drawable.bg_activity_eat_tag_soild_round2);
					}else if(2 == li.key.intValue()){
						viewHolder.tvActiveTag1.setBackgroundResource(R.drawable.bg_activity_gift_tag_soild_round2);
					}
				}
				if(1==i){
					viewHolder.tvActiveTag2.setText(li.value);
					viewHolder.tvActiveTag2.setVisibility(View.VISIBLE);
					if(1 == li.key.intValue()){
						viewHolder.tvActiveTag2.setBackgroundResource(R.drawable.bg_activity_eat_tag_soild_round2);
					}else if(2 == li.key.intValue()){
						viewHolder.tvActiveTag2.setBackgroundResource(R.drawable.bg_activity_gift_tag_soild_round2);
					}
				}
			}
		}
		 

		// Tags are rewritten on every bind so that the listeners attached at inflation time
		// resolve the current position.
		viewHolder.btnStatusLeft.setTag("" + position);
		viewHolder.btnStatusRight.setTag("" + position);
		viewHolder.layClickToDetail.setTag("" + position);

		// set typeface
		viewHolder.btnStatusRight.setTypeface(MSRes.sTypeface);
		
		return convertView;
	}

	/**
	 * Caches one row's child views so a recycled row can be rebound without looking them up again.
	 */
	static final class ItemViewHolder {
		ImageView vUser;
		TextView tvUserName;
		TextView tvDeliveryInfo;
		TextView tvDeviveryAddress;
		TextView tvAmount;
		TextView tvNum;
		TextView tvOrderStatus;
		TextView tvLeaveMessage;
		TextView tvOrderTime;
		TextView tvRemake;
		Button btnStatusLeft;
		Button btnStatusRight;
		View layClickToDetail;
		View layRemake;

		TextView tvActiveTag1;
		TextView tvActiveTag2;
	}
}
