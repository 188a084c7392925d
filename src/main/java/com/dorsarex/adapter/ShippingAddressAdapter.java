/*
 * Shows the buyer's saved addresses, each with a contact name, phone and display address, plus an
 * edit button. The edit button hands that row's BuyerAddress to a registered
 * EditBtnClickedListener. The last row shows the second divider and every other row shows the
 * first. When isFromOrder is set, rows whose isInRange is false are grayed out, lose the pressed
 * background and show an out-of-range label. In-range rows get their normal colours back.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.model.OrderModel.LogisticsInfo;

import java.util.List;

public class ShippingAddressAdapter extends BaseAdapter {
	private final static String TAG = "ShippingAddressAdapter";

	private Context mContext = null;
	private List<BuyerAddress> mList = null;
	/**
	 * Package-private and read only when a click happens, so it can be set after rows are bound;
	 * while it is null, edit clicks do nothing.
	 */
	EditBtnClickedListener mListener = null;
	
	/**
	 * Turns on the in-range and out-of-range styling in getView.
	 */
	private boolean mIsFromOrder = false;

	public ShippingAddressAdapter(Context context, List<BuyerAddress> list, boolean isFromOrder, LogisticsInfo logisticsInfo) {
		mContext = context;
		mList = list;
		mIsFromOrder = isFromOrder;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BuyerAddress buyerAddress = mList.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_shipping_address_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.line1 = convertView.findViewById(R.id.ui_ll_asai_line1);
			holder.line2 = convertView.findViewById(R.id.ui_ll_asai_line2);
			holder.layEdit = convertView.findViewById(R.id.lay_edit);
			holder.tvOutRange = convertView.findViewById(R.id.tv_out_range);
			holder.layAllUI = convertView.findViewById(R.id.lay_all_ui);
	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(buyerAddress.contactName);
		holder.phone.setText(buyerAddress.contactPhone);
		holder.address.setText(buyerAddress.getAddressDisplay());
		
		if(mList.size() != 0){
			// With 3 addresses, position 2 shows line2 and positions 0 and 1 show line1.
			if(position == mList.size()-1){
				holder.line1.setVisibility(View.GONE);
				holder.line2.setVisibility(View.VISIBLE);
			}else{
				holder.line1.setVisibility(View.VISIBLE);
				holder.line2.setVisibility(View.GONE);
			}
		}
		
		// The address travels in the view's tag, and the click handler reads it back from the
		// clicked view.
		holder.layEdit.setTag(buyerAddress);
		holder.layEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					BuyerAddress bAddr = (BuyerAddress) v.getTag();
					mListener.onReturnData(bAddr);
				}
			}
		});
		
		if(mIsFromOrder){
			// In-range rows restore the dark colours and pressed background explicitly because a
			// reused view may have been grayed for an out-of-range address.
			if(buyerAddress.isInRange){
				holder.tvOutRange.setVisibility(View.INVISIBLE);
				holder.name.setTextColor(mContext.getResources().getColor(R.color.ms_dark));
				holder.phone.setTextColor(mContext.getResources().getColor(R.color.ms_dark));
				holder.address.setTextColor(mContext.getResources().getColor(R.color.ms_gray));
				holder.layAllUI.setBackgroundResource(R.drawable.row_pressed);
				
			}else{
				holder.tvOutRange.setVisibility(View.VISIBLE);
				holder.name.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
				holder.phone.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
				holder.address.setTextColor(mContext.getResources().getColor(R.color.ms_light_gray));
				holder.layAllUI.setBackgroundResource(R.color.ms_transparent);
			}
		}else{
			// Outside the order flow only the label is hidden; colours and background stay as the
			// layout defines them.
			holder.tvOutRange.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	
	public void setEditBtnClickedListener(EditBtnClickedListener listener){
		this.mListener = listener;
	}


	static final class ViewHolder {
		TextView name;
		TextView phone;
		TextView address;
		View line1;
		View line2;
		View layEdit;
		View tvOutRange;
		View layAllUI;
	}
	

	/**
	 * Callback for a row's edit button; it receives that row's BuyerAddress.
	 */
	public interface EditBtnClickedListener {
		public void onReturnData(BuyerAddress address);
	}
}
