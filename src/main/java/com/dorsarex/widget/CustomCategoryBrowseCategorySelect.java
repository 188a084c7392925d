/*
 * Horizontally scrolling strip of category chips for browsing a category tree at levels one to
 * three. setData picks which child list to show from the selected level, and initView rebuilds one
 * TextView chip per category, highlights the selected one and records its position in mIndex. A
 * delayed handler message then scrolls that chip to the middle. Tapping a chip goes through
 * changeStyle, which restyles all chips and builds a new CategoryBrowseInitInfo describing the
 * choice. It can rebuild the strip one level deeper via setData, then reports the choice to the
 * OnCategorySelectListener.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.model.Category;
import com.dorsarex.model.CategoryBrowseInitInfo;
import com.dorsarex.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomCategoryBrowseCategorySelect extends HorizontalScrollView {
	private Context mContext;
	/** 当前分类树 */
	private List<Category> mCategoryList = null;
	/** 当前分类基本信息 */
	private CategoryBrowseInitInfo mCategoryBrowseInitInfo = null;
	/**
	 * Offset of the first shown entry in the category list: 1 when the list starts with the "全部"
	 * entry, which gets no chip, otherwise 0.
	 */
	private int mNum = 0;
	/**
	 * Rebuilt on every chip tap and passed to the listener; when it describes level 3 it also
	 * becomes the new mCategoryBrowseInitInfo through setData.
	 */
	private CategoryBrowseInitInfo mTempCategoryBrowseInitInfo = null;
	/**
	 * Width and middle are cached once nonzero; 0 means not yet measured, so they are recomputed
	 * until the view has a real width.
	 */
	private int mScrollViewWidth = 0;
	private int mScrollViewMiddle = 0;
	/**
	 * Position in mViewsList, not in the category list, of the chip that was selected when the
	 * strip was last built.
	 */
	private int mIndex = 0;
	private Handler mHandler = null;
	private List<TextView> mViewsList;
	private int mTextColorUnSelect;
	private int mTextColorSelect;
	private int mTextBgUnSelect;
	private int mTextBgSelect;
	private OnCategorySelectListener mOnCategorySelectListener;
	private LinearLayout mGroup;

	public CustomCategoryBrowseCategorySelect(Context context) {
		this(context, null);
	}

	public CustomCategoryBrowseCategorySelect(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.custom_category_browse_category_select, this, true);

		mContext = context;
		mHandler = new StaticHandler(context, this);

		mViewsList = new ArrayList<TextView>();

		mTextColorUnSelect = getResources().getColor(R.color.ms_gray);
		mTextColorSelect = getResources().getColor(R.color.ms_white);
		mTextBgUnSelect = R.drawable.bg_cus_category_browse_corners3dp_shape_unselect;
		mTextBgSelect = R.drawable.bg_cus_category_browse_corners3dp_shape_select;

		mGroup = (LinearLayout) findViewById(R.id.ui_hs_ccbcs_view2);
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
	}

	public void setData(CategoryBrowseInitInfo categoryBrowseInitInfo) {
		if (categoryBrowseInitInfo == null || categoryBrowseInitInfo.category == null) {
			return;
		}

		mCategoryBrowseInitInfo = categoryBrowseInitInfo;

		// The view is shown on each call, and the level checks below hide it again when there is
		// nothing to choose from.
		setVisibility(VISIBLE);

		switch (categoryBrowseInitInfo.selectedlevel) {
		case 1:
			// 一级列表
			if (categoryBrowseInitInfo.category.categories == null
					|| categoryBrowseInitInfo.category.categories.size() == 0
					|| (categoryBrowseInitInfo.category.categories.size() == 1 && categoryBrowseInitInfo.category.categories
							.get(0).name.equals("全部"))) {
				// Hidden when the list is missing, empty, or holds only the "全部" entry, since that
				// entry is never drawn as a chip.
				setVisibility(GONE);
			} else {
				initView(categoryBrowseInitInfo.category.categories, categoryBrowseInitInfo.selectedCategoryId);
			}
			break;
		case 2:
			if (categoryBrowseInitInfo.category.categories == null
					|| categoryBrowseInitInfo.category.categories.size() == 0
					|| (categoryBrowseInitInfo.category.categories.size() == 1 && categoryBrowseInitInfo.category.categories
							.get(0).name.equals("全部"))) {
				setVisibility(GONE);
			} else {
				initView(categoryBrowseInitInfo.category.categories, categoryBrowseInitInfo.selectedCategoryId);
			}
			break;
		// At level 3 the strip shows the children of the second-level entry whose id equals
		// twoLevelCategoryId, while the highlight still follows selectedCategoryId.
		case 3:
			for (int i = 0; i < categoryBrowseInitInfo.category.categories.size(); i++) {
				Category category = categoryBrowseInitInfo.category.categories.get(i);
				if (category.id.equals(categoryBrowseInitInfo.twoLevelCategoryId)) {
					initView(category.categories, categoryBrowseInitInfo.selectedCategoryId);
				}
			}
			break;
		default:
			break;
		}

	}

	private void initView(List<Category> categoryList, int selectedCategoryId) {
		if (categoryList == null || categoryList.size() == 0) {
			return;
		}

		// A fresh list replaces the old chips, so tags and mViewsList positions refer only to the
		// current category list.
		mViewsList = new ArrayList<TextView>();
		mCategoryList = categoryList;
		mGroup.removeAllViews();

		mNum = 0;
		if (categoryList.get(0).name.equals("全部")) {
			mNum = 1;
		}

		for (int i = mNum; i < categoryList.size(); i++) {
			TextView textView = new MSTextView(mContext);
			textView.setTextSize(13);
			if (selectedCategoryId == categoryList.get(i).id.intValue()) {
				textView.setBackgroundResource(mTextBgSelect);
				textView.setTextColor(mTextColorSelect);
				// Example: for the list ["全部", A, B] with B selected, mNum is 1 and B sits at i 2,
				// so mIndex becomes 1, which is B's slot in mViewsList.
				mIndex = i;
				if (mNum == 1) {
					mIndex = i - 1;
				}
			} else {
				textView.setBackgroundResource(mTextBgUnSelect);
				textView.setTextColor(mTextColorUnSelect);
			}
			// The tag is the category-list index, not the chip position; changeStyle receives it
			// and uses it to index mCategoryList.
			textView.setTag(i);
			textView.setText(categoryList.get(i).name);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					changeStyle(Integer.parseInt(v.getTag().toString()));
				}

			});
			mGroup.addView(textView);
			// The chip has layout params only after addView, so the right margin is set after
			// adding it.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
			params.rightMargin = dip2px(mContext, 10);
			mViewsList.add(textView);
		}
		// Centring waits 200 ms, giving the new chips time to be laid out so that getLeft and
		// getWidth hold real values in changeTextLocation.
		mHandler.sendEmptyMessageDelayed(0, 200);
	}

	private static class StaticHandler extends Handler {

		/**
		 * Holds the view and context only weakly, so a queued message does not keep them
		 * reachable; if either has been collected, the message is ignored.
		 */
		private final WeakReference<CustomCategoryBrowseCategorySelect> mParent;
		private final WeakReference<Context> mWeakContext;

		public StaticHandler(Context context, CustomCategoryBrowseCategorySelect parent) {
			mWeakContext = new WeakReference<Context>(context);
			mParent = new WeakReference<CustomCategoryBrowseCategorySelect>(parent);
		}

		@Override
		public void handleMessage(Message msg) {
			final Context context = mWeakContext.get();
			final CustomCategoryBrowseCategorySelect parent = mParent.get();

			if (context != null && parent != null) {
				switch (msg.what) {
				case 0:
					// right and left location
					parent.changeTextLocation(parent.mIndex);
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		}

	}

	final void changeStyle(int position) {
		Category category = null;

		// An out-of-range position, or a strip that was never built, ends the tap with no restyle
		// and no callback.
		if (mCategoryList != null && position >= 0 && position < mCategoryList.size()) {
			category = mCategoryList.get(position);
		}
		if (category == null) {
			return;
		}

		for (int i = 0; i < mViewsList.size(); i++) {
			// Matches chips by tag so that the chip holding this category-list index is
			// highlighted and scrolled to the middle.
			if (Integer.parseInt(mViewsList.get(i).getTag().toString()) == position) {
				changeTextLocation(i);
				mViewsList.get(i).setBackgroundResource(mTextBgSelect);
				mViewsList.get(i).setTextColor(mTextColorSelect);
			} else {
				mViewsList.get(i).setBackgroundResource(mTextBgUnSelect);
				mViewsList.get(i).setTextColor(mTextColorUnSelect);
			}
		}

		// The new info shares the category tree and lists with the current one and records the
		// current root's id as the first-level id.
		mTempCategoryBrowseInitInfo = new CategoryBrowseInitInfo();
		mTempCategoryBrowseInitInfo.category = mCategoryBrowseInitInfo.category;
		mTempCategoryBrowseInitInfo.lists = mCategoryBrowseInitInfo.lists;
		mTempCategoryBrowseInitInfo.oneLevelCategoryId = mCategoryBrowseInitInfo.category.id;

		switch (mCategoryBrowseInitInfo.selectedlevel) {
		case 1:
		case 2:
			mTempCategoryBrowseInitInfo.twoLevelCategoryId = category.id;
			mTempCategoryBrowseInitInfo.selectedCategoryId = category.id;
			// A pick at level 1 or 2 lands on level 2, or on level 3 when the picked category has
			// children; only the level-3 case rebuilds the strip with those children, through
			// setData, before the listener is told.
			mTempCategoryBrowseInitInfo.selectedlevel = 2;
			if (category.categories != null) {
				mTempCategoryBrowseInitInfo.threeLevelCategoryId = category.id;
				mTempCategoryBrowseInitInfo.selectedlevel = 3;
			}
			if (mTempCategoryBrowseInitInfo.selectedlevel == 3) {
				setData(mTempCategoryBrowseInitInfo);
			}
			break;
		case 3:
			mTempCategoryBrowseInitInfo.threeLevelCategoryId = category.id;
			mTempCategoryBrowseInitInfo.selectedCategoryId = category.id;
			mTempCategoryBrowseInitInfo.selectedlevel = 3;

			// Sets twoLevelCategoryId to the id of the second-level entry that Utils.comparison
			// matches against the current one; the strip itself is not rebuilt here.
			for (int i = 0; i < mCategoryBrowseInitInfo.category.categories.size(); i++) {
				Category c = mCategoryBrowseInitInfo.category.categories.get(i);
				if (Utils.comparison(c.id, mCategoryBrowseInitInfo.twoLevelCategoryId)) {
					mTempCategoryBrowseInitInfo.twoLevelCategoryId = c.id;
				}
			}
			break;
		default:
			break;
		}

		if (mOnCategorySelectListener != null) {
			mOnCategorySelectListener.onCategorySelect(category, mTempCategoryBrowseInitInfo);
		}
	}

	/** 滑到中间位置 */
	private void changeTextLocation(int index) {
		// Ignores an index outside the current chip list, including any index when the strip is
		// empty.
		if (index < 0 || index >= mViewsList.size()) {
			return;
		}
		TextView textView = mViewsList.get(index);
		// Example: chip left 400, strip width 360 (middle 180) and chip width 30 give a scroll
		// target of 400 - 180 + 15 = 235.
		smoothScrollTo(textView.getLeft() - getScrollViewMiddle() + textView.getWidth() / 2, 0);
	}

	private int getScrollViewWidth() {
		if (mScrollViewWidth == 0) {
			mScrollViewWidth = getRight() - getLeft();
		}
		return mScrollViewWidth;
	}

	private int getScrollViewMiddle() {
		if (mScrollViewMiddle == 0) {
			mScrollViewMiddle = getScrollViewWidth() / 2;
		}
		return mScrollViewMiddle;
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel; 10 dp at density 2.0 gives 20.5,
	 * which is cast to 20.
	 */
	public static int dip2px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	public void setOnCategorySelectListener(OnCategorySelectListener onCategorySelectListener) {
		this.mOnCategorySelectListener = onCategorySelectListener;
	}

	/**
	 * 选择监听
	 */
	public interface OnCategorySelectListener {
		/**
		 * 选择分类
		 * 
		 * @param category
		 *            当前分类
		 * @param categoryBrowseInitInfo
		 *            分类结构
		 */
		public void onCategorySelect(Category category, CategoryBrowseInitInfo categoryBrowseInitInfo);
	}
}
