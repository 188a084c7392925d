/*
 * Builds a horizontally scrolling strip of category tabs, one MSButton per GoodsCategory, each
 * tagged with its list index. The first tab starts selected. Tapping a tab calls changeStyle,
 * which marks only that tab as selected and hands the category at the same index to the registered
 * listener.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.model.homePageModel.GoodsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 * 
 */
public class CustomShopMenuCategory extends HorizontalScrollView {
	private Context mContext;
	private OnCategorySelectListener mListener;
	private List<GoodsCategory> mCategoryList = null;
	private List<TextView> mList;

	public CustomShopMenuCategory(Context context) {
		this(context, null);
	}

	public CustomShopMenuCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.custom_shop_menu_category, this, true);
		mContext = context;
		mList = new ArrayList<TextView>();
		setHorizontalScrollBarEnabled(false);// 隐藏滚动条
		setHorizontalFadingEdgeEnabled(false);// 去掉滚动条的阴影

	}

	public void setList(List<GoodsCategory> list) {
		// A null or empty list is ignored, and any tabs already shown stay as they are.
		if (list == null || list.size() == 0) {
			return;
		}
		mCategoryList = list;
		// A fresh list keeps changeStyle's indexes lined up with the buttons built below rather
		// than with tabs from an earlier call.
		mList = new ArrayList<TextView>();
		LinearLayout ll = (LinearLayout) findViewById(R.id.shopmenu_category_viewGroup);
		// Clearing the container stops repeated calls from adding the tabs twice.
		ll.removeAllViews();
		for (int i = 0; i < mCategoryList.size(); i++) {
			MSButton tv = new MSButton(mContext);
			tv.setTextSize(14);
			tv.setPadding(dip2px(mContext, 15), 0, dip2px(mContext, 15), 0);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(mContext.getResources().getColorStateList(
					R.color.text_white_selector));
			tv.setBackgroundResource(R.drawable.bg_category_selector);
			// The first tab is only marked as selected here; the listener is not told about it.
			if (i == 0) {
				tv.setSelected(true);
			} else {
				tv.setSelected(false);
			}
			tv.setTag(i);
			tv.setText(mCategoryList.get(i).name);
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = Integer.parseInt(v.getTag().toString());
					changeStyle(tag);

				}
			});

			ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mList.add(tv);
		}
	}

	/**
	 * The tag indexes both mList and mCategoryList, so the two must stay the same length. The
	 * selected state drives the selector color and background set in setList.
	 */
	final void changeStyle(int tag) {

		for (int i = 0; i < mList.size(); i++) {

			if (i == tag) {
				mList.get(i).setSelected(true);
			} else {
				mList.get(i).setSelected(false);
			}
		}
		// Registering a listener is optional; without one, taps only change the highlight.
		if (mListener != null) {
			mListener.onCategorySelect(mCategoryList.get(tag));
		}
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 15 dip at density
		// 1.5 gives 22.5 + 0.5, which is 23 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public void setOnCategoryChangeListener(OnCategorySelectListener li) {
		mListener = li;
	}

	public interface OnCategorySelectListener {
		/**
		 * 选中某分类
		 * 
		 * @param category
		 *            分类
		 */
		public void onCategorySelect(GoodsCategory category);
	}
}
