/*
 * Feeds a list of category cells, each showing a name and an icon loaded from a URL through Utils.
 * getCount pads the caller's list with null entries until its size is a multiple of three, and
 * getView draws those null entries as blank cells. Row views are reused through a ViewHolder kept
 * in each view's tag.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.homePageModel.HomeTabCategoryInfo;
import com.dorsarex.utils.Utils;

import java.util.List;

public class SearchMoreAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<HomeTabCategoryInfo> mList = null;
	
	
	
	public SearchMoreAdapter(Context context, List<HomeTabCategoryInfo> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// pad with empty cells so the last row of three is full
		 while (mList.size()%3!=0){
		      mList.add(null);
		  }
		   int res = mList.size();
		return res;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		HomeTabCategoryInfo data = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_search_more, null);
			holder.tv_lism_tit = (TextView) convertView.findViewById(R.id.tv_lism_tit);
			holder.imv_lism_ico = (ImageView) convertView.findViewById(R.id.imv_lism_ico);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// A reused view still holds the last row's bitmap, so clear it before a row that may
			// have no tcIcon.
			holder.imv_lism_ico .setImageBitmap(null);
		}
		
		// Reset the title before the null check so padding cells and rows with an empty name show
		// blank text.
		holder.tv_lism_tit.setText("");
		// Null entries are the padding cells added by getCount.
		if(data != null){
		if(!TextUtils.isEmpty(data.categoryName)){
			holder.tv_lism_tit.setText(data.categoryName);
		}

		if(!TextUtils.isEmpty(data.tcIcon)){
			Utils.loadNetWorkUrlForImageView(data.tcIcon,holder.imv_lism_ico);
		}
		}
		return convertView;
	}
	
	static final class ViewHolder {
		TextView tv_lism_tit;
		ImageView imv_lism_ico;
	}
}
