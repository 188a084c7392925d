package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.OrderModel.Logistics;

import java.util.List;

/**
 * Lists courier companies by name. The list is shared with the screen, which pages into it and
 * calls notifyDataSetChanged.
 */
public class LogisticsAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<Logistics> mList = null;

	public LogisticsAdapter(Context context, List<Logistics> list) {
		mContext = context;
		mList = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_logistics_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_logistics_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Logistics logistics = mList.get(position);
		holder.name.setText(logistics.logisticsName == null ? "" : logistics.logisticsName);
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
	}
}
