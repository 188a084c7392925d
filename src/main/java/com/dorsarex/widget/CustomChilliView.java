/*
 * Row of equally sized chilli icons that shows a rating as a count of orange icons from the left,
 * with the rest gray. initView recreates all icons from the current amount, size, margin and
 * images, and initChilliBg colours them from mLevel. Each layout setter goes back through
 * initView, and clicks change the level only after a listener has been set.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐辣椒自定义视图
 */
public class CustomChilliView extends LinearLayout {

	private Context mContext;

	/** 需要显示辣椒的pic集合 */
	private List<ImageView> mViews = new ArrayList<ImageView>();
	/** 辣椒数 */
	int mChilliAmount = 5;
	/** 推荐辣椒等级/信任等级 */
	int mLevel;
	/** 辣椒未选中背景 */
	private int mNormalResId;
	/** 辣椒选中背景 */
	private int mSelectResId;

	/**
	 * Gap in pixels after each icon except the last.
	 */
	private int mViewMarginRight = 0;

	OnChilliClickListener mListener = null;

	private int mWidthPx;
	private int mHeightPx;

	public CustomChilliView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mViewMarginRight = ContextTools.dip2px(mContext, 2);

		mNormalResId = R.drawable.icon_chili_gray;
		mSelectResId = R.drawable.icon_chili_orange;
		mWidthPx = ContextTools.dip2px(mContext, 20);
		mHeightPx = ContextTools.dip2px(mContext, 20);
		initView();
	}

	private void initView() {
		// Old icons are removed and the list is replaced, so click handlers set earlier are lost;
		// setOnChilliClickListener has to be called after any setter that rebuilds the row.
		removeAllViewsInLayout();
		mViews = new ArrayList<ImageView>();
		for (int i = 0; i < mChilliAmount; i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams flowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i != mChilliAmount - 1) {
				flowLayoutParams.rightMargin = mViewMarginRight;
			}
			flowLayoutParams.width = mWidthPx;
			flowLayoutParams.height = mHeightPx;
			imageView.setLayoutParams(flowLayoutParams);
			imageView.setTag(i);
			mViews.add(imageView);
			addView(imageView);
		}
		initChilliBg();
	}

	/**
	 * 初始化显示,辣椒排列：推荐辣椒指,等级之前的状态都是选中状态
	 */
	final void initChilliBg() {
		if (mViews != null && mViews.size() <= mChilliAmount) {
			for (int i = 0; i < mChilliAmount; i++) {
				// Example: at level 3 of 5, indices 0, 1 and 2 turn orange and 3 and 4 stay gray;
				// level 0 leaves all gray, and any level above the amount turns all orange.
				mViews.get(i).setBackgroundResource(i <= mLevel - 1 ? mSelectResId : mNormalResId);
			}
		}
	}

	public int getLevel() {
		return mLevel;
	}

	public void setLevel(Integer level) {
		// A null level counts as 0.
		this.mLevel = level == null ? 0 : level.intValue();
		initChilliBg();
	}

	public void setChilliAmount(Integer mChilliAmount) {
		// A null amount counts as 0 and leaves the row empty.
		this.mChilliAmount = mChilliAmount == null ? 0 : mChilliAmount.intValue();
		initView();
	}

	public void setChilliSize(int width, int height) {
		this.mWidthPx = width;
		this.mHeightPx = height;
		initView();
	}

	public void setViewMarginRight(int viewMarginRight) {
		this.mViewMarginRight = viewMarginRight;
		initView();
	}

	public void setNormalResId(int normalResId) {
		this.mNormalResId = normalResId;
		initView();
	}

	public void setSelectResId(int selectResId) {
		this.mSelectResId = selectResId;
		initView();
	}

	/**
	 * 获取展示辣椒view的内部宽度
	 * 
	 * @return 内部宽度,width:每个辣椒宽度
	 */
	public int getViewInnerWidth() {
		// Example: 5 icons of 20 px with 2 px gaps give 5 × 20 + 4 × 2 = 108 px, because the last
		// icon has no gap.
		return mChilliAmount * mWidthPx + (mChilliAmount - 1) * mViewMarginRight;
	}

	/**
	 * 点击辣椒设置等级并通知监听器
	 */
	OnClickListener chilliClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Object tagObj = v.getTag();
			if (tagObj instanceof Integer) {
				int index = (Integer) tagObj;
				if (index < mChilliAmount) {
					int level = index + 1;
					// Tapping the icon that matches the current level steps the level down by one,
					// so tapping the third icon at level 3 gives 2; any other tap sets the level
					// to that icon's position plus one.
					if (level == mLevel) {
						--mLevel;
					} else {
						mLevel = level;
					}
					initChilliBg();
					if (mListener != null) {
						mListener.onChilliClick(mLevel);
					}
				}
			}

		}
	};

	public void setOnChilliClickListener(OnChilliClickListener listener) {
		this.mListener = listener;
		// A null listener leaves any handlers already set on the icons in place.
		if (mListener != null) {
			for (int i = 0; i < mChilliAmount; i++) {
				mViews.get(i).setOnClickListener(chilliClickListener);
			}
		}
	}

	public interface OnChilliClickListener {
		public void onChilliClick(int level);
	}
}
