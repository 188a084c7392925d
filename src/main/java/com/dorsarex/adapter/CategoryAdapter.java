package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.Category;

import java.util.List;

/**
 * Lists goods categories by name. A row whose category has sub-categories shows an arrow, since
 * picking it opens the next level.
 */
public class CategoryAdapter extends BaseAdapter {

	private Context mContext = null;
	private List<Category> mList = null;

	public CategoryAdapter(Context context, List<Category> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_category_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_category_name);
			holder.arrow = convertView.findViewById(R.id.imv_category_arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Category category = mList.get(position);
		holder.name.setText(category.name == null ? "" : category.name);
		boolean hasChildren = category.categories != null && category.categories.size() > 0;
		holder.arrow.setVisibility(hasChildren ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static final class ViewHolder {
		TextView name;
		View arrow;
	}
}
