/*
 * Shows a full-screen popup with an 80% black background listing the items picked so far, either
 * lunch menu items or goods, through SelectedMenuItemAdapter. Tapping the content closes it, and
 * both show methods act as toggles: called while showing, they dismiss instead. The list is filled
 * by one of the two initData overloads, called after construction.
 */
package com.dorsarex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dorsarex.R;
import com.dorsarex.adapter.SelectedMenuItemAdapter;
import com.dorsarex.model.OrderModel.SearchMoreDTO;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.lunchMenuModel.LunchMenuListItemInfo;
import com.dorsarex.utils.ContextTools;

import java.util.List;

@SuppressLint("InflateParams")
public class SelectedMenuPopupWindow extends PopupWindow {

	private ListView mListView;
	private SelectedMenuItemAdapter mAdapter;

	private View mContentView = null;
	private Context mContext;

	@SuppressWarnings("deprecation")
	public SelectedMenuPopupWindow(Context context, List<SearchMoreDTO> list) {
		super(context);
		// Inflated with no parent, which is what the InflateParams suppression on the class
		// covers.
		mContentView = LayoutInflater.from(context).inflate(R.layout.custom_selected_menu, null);
		mContext = context;
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setContentView(mContentView);
		// Not focusable, and outside touches do not close it; the content click below is the way
		// to close it by touch.
		setFocusable(false);
		setAnimationStyle(R.style.AnimFade);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.ms_80persent_black)));
		mContentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isShowing()) {
					dismiss();
				}

			}
		});

	}

	@Override
	public void showAsDropDown(View anchor, int xOff, int yOff) {
		if (isShowing()) {
			dismiss();
		} else {
			super.showAsDropDown(anchor, xOff, yOff);
		}

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (isShowing()) {
			dismiss();
		} else {
			super.showAtLocation(parent, gravity, x, y);
		}

	}

	/**
	 * 初始化数据
	 * @param restId 店铺id
	 * @param lunchItemList  套餐项数据
	 * @param listener 购物信息内容接口回调
	 * @param packageFlag 套餐标示flag
	 */
	public void initData(Long restId, List<LunchMenuListItemInfo> lunchItemList, CustomCountAddDeleteView.OnCountChangedObjListener listener, boolean packageFlag) {

		// A null list binds nothing and keeps any earlier adapter. With more than five items the
		// list is capped at 260dp tall; with five or fewer its layout height is not changed here.
		mListView = (ListView) mContentView.findViewById(R.id.lv_csm_list);
		if (lunchItemList != null) {
			if (lunchItemList.size() > 5) {
				mListView.getLayoutParams().height = ContextTools.dip2px(mContext, 260);
			}
			mAdapter = new SelectedMenuItemAdapter(mContext, restId, lunchItemList, listener, packageFlag);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化数据
	 * @param restId 店铺id
	 * @param packageItemList 商品数据
	 * @param listener 购物信息内容接口回调
	 */
	public void initData(Long restId, List<GoodsDetailInfo> packageItemList, CustomCountAddDeleteView.OnCountChangedObjListener listener) {
		// Same as the other overload, for goods items and without the package flag.
		mListView = (ListView) mContentView.findViewById(R.id.lv_csm_list);
		if (packageItemList != null) {
			if (packageItemList.size() > 5) {
				mListView.getLayoutParams().height = ContextTools.dip2px(mContext, 260);
			}
			mAdapter = new SelectedMenuItemAdapter(mContext, restId, packageItemList, listener);
			mListView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
	}

}
