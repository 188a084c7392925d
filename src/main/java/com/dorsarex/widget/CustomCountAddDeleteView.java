/*
 * Quantity stepper with a minus button, a count text and a plus button. Each tap changes mCount by
 * one and goes through displayCount, which refreshes the buttons via initCount and then notifies
 * whichever count listeners are set. setCount updates the display without notifying any listener.
 * A limit of 0 means no upper bound, and reaching the limit with plus can show a toast.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.ToastTools;

public class CustomCountAddDeleteView extends LinearLayout {
	/** 绿色样式 */
	public static final int STYLE_GREEN = 0;
	/** 深灰色样式 */
	public static final int STYLE_DARK_GRAY = 1;

	private ImageView mImvAdd;
	private TextView mTvCount;
	private ImageView mImvDel;
	private OnCountChangedListener mCountChangedListener;
	private OnCountChangedObjListener mCountChangedObjListener;
	private int mCount = 0;
	// 限制次数
	int mMaxCount = 0;
	/**
	 * Both flags affect only the toast shown when plus brings the count exactly to the limit;
	 * isActivityToast picks which of the two messages appears.
	 */
	boolean isNeedShowToast = true;
	boolean isActivityToast = false;
	Context mContext;

	public CustomCountAddDeleteView(Context context) {
		this(context, null);
	}

	public CustomCountAddDeleteView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.custom_count_add_del_view, this, true);

		mContext = context;
		mTvCount = (TextView) findViewById(R.id.ccadv_count);
		mImvAdd = (ImageView) findViewById(R.id.ccadv_count_add);
		mImvDel = (ImageView) findViewById(R.id.ccadv_count_del);
		initCount(mCount, mMaxCount);

		mImvAdd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is no bound check here; initCount disables the plus button once the limit
				// is reached, which stops further taps.
				mCount++;
				displayCount(mCount, mMaxCount, true);

				// Example: with a limit of 3 and a count of 2, one tap makes 3, the toast shows
				// and plus is disabled.
				if (mCount == mMaxCount && isNeedShowToast) {
					if (isActivityToast) {
						ToastTools.showToast(mContext, 2,
								mContext.getResources().getString(R.string.order_activity_remaining_limit_message));
					} else {
						ToastTools.showToast(mContext, 2, mContext.getResources().getString(R.string.order_day_limit_message));
					}
				}
			}
		});

		mImvDel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The minus button is hidden and disabled at zero or below, so taps stop at 0.
				mCount--;
				displayCount(mCount, mMaxCount, false);
			}
		});

		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 达到最大值时是否需要提示
	 */
	public void setNeedShowToast(boolean isNeedShowToast) {
		this.isNeedShowToast = isNeedShowToast;
	}

	/**
	 * 是否是活动的最大值提示
	 */
	public void setActivityToast(boolean isActivityToast) {
		this.isActivityToast = isActivityToast;
	}

	/**
	 * 设置参数
	 * 
	 * @param count
	 *            当前计数
	 * @param maxCount
	 *            最大限制
	 */
	public void setCount(int count, int maxCount) {
		mCount = count;
		mMaxCount = maxCount;
		initCount(mCount, mMaxCount);
	}

	public int getCount() {
		return mCount;
	}

	public int getLimit() {
		return mMaxCount;
	}

	/**
	 * 选择类型
	 * 
	 * @param type
	 *            {@link #STYLE_GREEN}, {@link #STYLE_DARK_GRAY}
	 */
	public void chooseType(int type) {
		switch (type) {
		case STYLE_GREEN:
			mImvAdd.setImageResource(R.drawable.btn_count_add_selector);
			mImvDel.setImageResource(R.drawable.btn_count_delete_selector);
			mTvCount.setTextColor(getResources().getColor(R.color.ms_green));
			break;
		case STYLE_DARK_GRAY:
			mImvAdd.setImageResource(R.drawable.btn_count_add_selector_dark);
			mImvDel.setImageResource(R.drawable.btn_count_delete_selector_dark);
			mTvCount.setTextColor(getResources().getColor(R.color.ms_dark));
			break;
		// Any other type value leaves the current images and text colour unchanged.
		default:
			break;
		}
	}

	private void initCount(int count, int maxCount) {
		mTvCount.setText(count + "");
		// At zero or below, the count text is blanked rather than showing 0, and minus is hidden
		// and disabled.
		if (count <= 0) {
			mImvDel.setVisibility(View.INVISIBLE);
			mTvCount.setText("");
			mImvDel.setEnabled(false);
		} else {
			mImvDel.setVisibility(View.VISIBLE);
			mImvDel.setEnabled(true);
		}

		// A maxCount of 0 turns the limit off; otherwise plus is disabled once the count meets or
		// passes it, including a count set above the limit through setCount.
		if (maxCount != 0 && count >= maxCount) {
			mImvAdd.setEnabled(false);
		} else {
			mImvAdd.setEnabled(true);
		}
	}

	final void displayCount(int count, int maxCount, boolean isAdd) {
		initCount(count, maxCount);
		if (mCountChangedListener != null) {
			// This listener needs the view's tag to be a String holding an integer; any other tag
			// makes the cast or the parse throw.
			int id = Integer.parseInt((String) getTag());
			mCountChangedListener.onCountChanged(id, count, isAdd, this);
		}

		if (mCountChangedObjListener != null) {
			// Passes the raw tag, and passes false for isTrigger on every call.
			mCountChangedObjListener.onCountChanged(getTag(), count, isAdd, this, false);
		}
	}

	public void setOnCountChangedListener(OnCountChangedListener mCountChangedListener) {
		this.mCountChangedListener = mCountChangedListener;
	}

	/**
	 * 计数监听器
	 */
	public interface OnCountChangedListener {
		/** 计数变更触发接口 */
		public void onCountChanged(int id, int count, boolean isAdd, View view);
	}

	public void setOnCountChangedObjListener(OnCountChangedObjListener mCountChangedObjListener) {
		this.mCountChangedObjListener = mCountChangedObjListener;
	}

	/**
	 * 计数监听器
	 */
	public interface OnCountChangedObjListener {
		/**
		 * 
		 * @param obj
		 *            当前View对象的标签
		 * @param count
		 *            当前计数
		 * @param isAdd
		 *            是否是加操作
		 * @param view
		 *            当前View
		 * @param isTrigger
		 *            是否是调用方法产生的触发
		 */
		public void onCountChanged(Object obj, int count, boolean isAdd, View view, boolean isTrigger);
	}
}
