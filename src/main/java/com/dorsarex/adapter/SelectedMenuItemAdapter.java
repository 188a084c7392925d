/*
 * Lists selected dishes, each with a name, a formatted price and a count add/delete control. Which
 * constructor runs decides the backing list: mIsLunchType picks whether every method reads the
 * lunch-menu list or the goods list, and the other list stays null. Each row's counter starts from
 * the cart service's order count for this shop and goods id, or from zero when that goods is not
 * ordered. Count changes from every row's counter come back to this adapter, which passes them on
 * to the listener it was given.
 */
package com.dorsarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.lunchMenuModel.LunchMenuListItemInfo;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomCountAddDeleteView;
import com.dorsarex.widget.CustomCountAddDeleteView.OnCountChangedObjListener;

import java.util.List;

public class SelectedMenuItemAdapter extends BaseAdapter implements OnCountChangedObjListener{
	private Context mContext = null;
	private OnCountChangedObjListener mCountChangeObjListener = null;
	private List<LunchMenuListItemInfo> mLunchList = null;
	private List<GoodsDetailInfo> mGoodsList = null;
	/**
	 * Shop id passed with every cart lookup in getView.
	 */
	private Long mShopId = null;
	/**
	 * Chooses which of mLunchList and mGoodsList is live; set once by the constructor.
	 */
	private boolean mIsLunchType = false;

	public SelectedMenuItemAdapter(Context context, Long shopId,
			List<GoodsDetailInfo> list, OnCountChangedObjListener countChangeObjListener) {
		this.mContext = context;
		this.mGoodsList = list;
		this.mShopId = shopId;
		this.mCountChangeObjListener = countChangeObjListener;
		mIsLunchType = false;
	}
	
	/**
	 * The isLunch value is never read; calling this overload always selects the lunch list.
	 */
	public SelectedMenuItemAdapter(Context context, Long shopId, List<LunchMenuListItemInfo> list, OnCountChangedObjListener countChangeObjListener
			,boolean isLunch ) {
		this.mContext = context;
		this.mLunchList = list;
		this.mShopId = shopId;
		this.mCountChangeObjListener = countChangeObjListener;
		mIsLunchType = true;
	}

	@Override
	public int getCount() {
		return mIsLunchType?mLunchList.size():mGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mIsLunchType?mLunchList.get(position):mGoodsList.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.custom_selected_menu_item, null);
			holder.tv_csmi_name = (TextView) convertView.findViewById(R.id.tv_csmi_name);
			holder.tv_csmi_price = (TextView) convertView.findViewById(R.id.tv_csmi_price);
			holder.vBuyCountDown = (CustomCountAddDeleteView) convertView.findViewById(R.id.v_csmi_count_down);
			// Set only when the view is inflated; reused views keep this adapter as their
			// listener, so every change still ends up in onCountChanged.
			holder.vBuyCountDown.setOnCountChangedObjListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(mIsLunchType){
			LunchMenuListItemInfo data = mLunchList.get(position);
			if(data != null){
				holder.tv_csmi_name.setText(data.name);
				holder.tv_csmi_price.setText(Utils.getFormatSymbolMoney(data.price));
				// When the cart already holds this goods id for the shop, its ordered count seeds
				// the counter; otherwise the counter starts at 0.
				if(ShopCarService.getInstance(null).isOrderGoods(mShopId, data.goodsId)){
					int num = ShopCarService.getInstance(null).getGoodsOrderNum(mShopId, data.goodsId);
					Utils.setCountLimit(holder.vBuyCountDown, num, data);
				}else{
					Utils.setCountLimit(holder.vBuyCountDown, 0, data);
				}
				// Refreshed on each bind so a reused counter is tagged with this position's item
				// rather than one from an earlier position.
				holder.vBuyCountDown.setTag(data);
			}
		}else{
			GoodsDetailInfo data = mGoodsList.get(position);
			if(data != null){
				holder.tv_csmi_name.setText(data.name);
				holder.tv_csmi_price.setText(Utils.getFormatSymbolMoney(data.price));
				if(ShopCarService.getInstance(null).isOrderGoods(mShopId, data.goodsId)){
					int num = ShopCarService.getInstance(null).getGoodsOrderNum(mShopId, data.goodsId);
					Utils.setCountLimit(holder.vBuyCountDown, num, data);
				}else{
					Utils.setCountLimit(holder.vBuyCountDown, 0, data);
				}
				holder.vBuyCountDown.setTag(data);
			}
		}
		return convertView;
	}
	
	static final class ViewHolder {
		TextView tv_csmi_name;
		TextView tv_csmi_price;
		CustomCountAddDeleteView vBuyCountDown;
	}

	@Override
	public void onCountChanged(Object obj, int count, boolean isFull, View view, boolean isIgnoreUpdate) {
		if(mCountChangeObjListener != null){
			mCountChangeObjListener.onCountChanged(obj, count, isFull, view, true);
		}
	}

}
