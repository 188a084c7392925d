/*
 * Renders shop search results, each row showing the chef's icon, the shop name, the chef's
 * nickname and the shop's city. The last row shows the second divider and every other row shows
 * the first. Tapping anywhere on a row reports its position to a CustomOnItemClickListener. Row
 * views are reused through a ViewHolder kept in each view's tag.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.searchModel.SearchShopInfo;
import com.dorsarex.utils.Utils;

import java.util.List;

public class ShopSearchAdapter extends BaseAdapter {

	private final static String TAG = "ShopSearchAdapter";

	private Context mContext = null;
	private List<SearchShopInfo> mList = null;
	/**
	 * Read only when a click happens; while it is null, row taps are ignored.
	 */
	CustomOnItemClickListener mOnItemClickListener;

	public ShopSearchAdapter(Context context, List<SearchShopInfo> list) {
		mContext = context;
		mList = list;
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
		// Every row reports id 0, so callers get positions from CustomOnItemClickListener instead.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final SearchShopInfo shopInfo = mList.get(position);

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_search_listview_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.ui_iv_ssli_listview_icon);
			holder.shopName = (TextView) convertView.findViewById(R.id.ui_iv_ssli_listview_shopname);
			holder.nickName = (TextView) convertView.findViewById(R.id.ui_iv_ssli_listview_nickname);
			holder.address = (TextView) convertView.findViewById(R.id.ui_iv_ssli_listview_address);
			holder.line1 = convertView.findViewById(R.id.ui_il_ssli_line1);
			holder.line2 = convertView.findViewById(R.id.ui_il_ssli_line2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.shopName.setText(shopInfo.shopName);
		holder.nickName.setText(shopInfo.chefNickname);
		holder.address.setText(shopInfo.shopCity);

		if (shopInfo != null)
			 Utils.loadUserIcon(shopInfo.chefIcon, holder.icon, true);

		if(mList.size() != 0){
			// With 4 results, position 3 shows line2 and positions 0 to 2 show line1.
			if(position == mList.size()-1){
				holder.line1.setVisibility(View.GONE);
				holder.line2.setVisibility(View.VISIBLE);
			}else{
				holder.line1.setVisibility(View.VISIBLE);
				holder.line2.setVisibility(View.GONE);
			}
		}
		
		// A new listener is attached on every bind and captures this call's position, so a reused
		// row reports its current position rather than the one it was inflated for.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(position);
				}
			}
		});
		return convertView;
	}

	public void setCustomOnItemClickListener(CustomOnItemClickListener l) {
		this.mOnItemClickListener = l;
	}

	static final class ViewHolder {
		ImageView icon;
		TextView shopName;
		TextView nickName;
		TextView address;
		View line1;
		View line2;
	}

	/**
	 * Receives the tapped row's adapter position; the caller can turn it into a SearchShopInfo
	 * with getItem.
	 */
	public interface CustomOnItemClickListener {
		public void onItemClick(int position);
	}

}
