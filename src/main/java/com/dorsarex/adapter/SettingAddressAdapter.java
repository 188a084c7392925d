package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.MimeModel.BuyerAddress;

import java.util.List;

/**
 * Lists places (POIs from a search, or saved addresses) by name with the address below it. The
 * list is shared with the screen, which changes it in place and calls notifyDataSetChanged.
 * POITypeEnum picks the row layout: TYPE_ONE for the POI search screen, TYPE_TWO (the default)
 * for the address setting screen.
 */
public class SettingAddressAdapter extends BaseAdapter {

	public enum POITypeEnum {
		TYPE_ONE, TYPE_TWO
	}

	private Context mContext = null;
	private List<BuyerAddress> mList = null;
	private POITypeEnum mPOIType = POITypeEnum.TYPE_TWO;

	public SettingAddressAdapter(Context context, List<BuyerAddress> list) {
		this(context, list, POITypeEnum.TYPE_TWO);
	}

	public SettingAddressAdapter(Context context, List<BuyerAddress> list, POITypeEnum poiType) {
		mContext = context;
		mList = list;
		if (poiType != null) {
			mPOIType = poiType;
		}
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			int layout = mPOIType == POITypeEnum.TYPE_ONE ? R.layout.adapter_search_poi_item
					: R.layout.adapter_setting_address_item;
			convertView = LayoutInflater.from(mContext).inflate(layout, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_poi_name);
			holder.address = (TextView) convertView.findViewById(R.id.tv_poi_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BuyerAddress address = mList.get(position);
		// The POI name is the title; a saved address without one shows its own description.
		String name = !TextUtils.isEmpty(address.poiName) ? address.poiName : address.addressDesc;
		holder.name.setText(name == null ? "" : name);
		// The line below names the place (the POI's snippet), or is hidden when there is none.
		if (TextUtils.isEmpty(address.otherPoiInfo)) {
			holder.address.setVisibility(View.GONE);
		} else {
			holder.address.setVisibility(View.VISIBLE);
			holder.address.setText(address.otherPoiInfo);
		}
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
		TextView address;
	}
}
