package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.Province;

import java.util.List;

/**
 * Lists region names (provinces, or the districts of a city) for the home-town pickers.
 */
public class ProvinceAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<Province> mList = null;

	public ProvinceAdapter(Context context, List<Province> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_province_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_province_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Province province = mList.get(position);
		holder.name.setText(province.name == null ? "" : province.name);
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
	}
}
