package com.dorsarex.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.BankListItem;
import com.dorsarex.utils.Utils;

import java.util.ArrayList;

/**
 * Lists banks with their icon and name.
 */
public class BankListAdapter extends BaseAdapter {

	private Activity mActivity = null;
	private ArrayList<BankListItem> mList = null;

	public BankListAdapter(Activity activity, ArrayList<BankListItem> list) {
		mActivity = activity;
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
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_bank_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.imv_bank_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_bank_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row drops the previous bank's icon before it is bound again.
			holder.icon.setImageDrawable(null);
		}
		BankListItem item = mList.get(position);
		holder.name.setText(item.name == null ? "" : item.name);
		if (!TextUtils.isEmpty(item.iconUrl)) {
			Utils.loadNetWorkUrlForImageView(item.iconUrl, holder.icon);
		}
		return convertView;
	}

	static final class ViewHolder {
		ImageView icon;
		TextView name;
	}
}
