package com.dorsarex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.dorsarex.listener.IReturnAlphaListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with a pull-to-refresh header and a load-more footer.
 * The header is added by addHeader() or, failing that, with the first adapter, as is the footer. Pulling the
 * header past its full height and releasing starts onRefresh; scrolling to the last row (or a click
 * on the footer) starts onLoadMore. stopRefresh/stopLoadMore end the two states.
 */
public class XListView extends ListView implements OnScrollListener {

	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLL_DURATION = 400;
	// 下拉时手指移动距离与header高度变化的比例
	private static final float OFFSET_RADIO = 1.8f;
	// 分类栏显示/隐藏的触发距离(dp)
	private static final int ANIMATION_TRIGGER_DP = 10;

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private float mLastY = -1;
	private float mAnimationDeltaY = 0;
	private Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;
	private IXListViewListener mListViewListener;
	private OnAnimationShowListener mAnimationShowListener;
	private IReturnAlphaListener mReturnAlphaListener;

	private HeaderView mHeaderView;
	private boolean mHeaderAdded = false;
	private FooterView mFooterView;
	private boolean mFooterAdded = false;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;
	private boolean mIsLastPage = false;
	private String mLastPageText = "";

	private boolean mIsAnimationing = false;
	private boolean mIsShow = true;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		mHeaderView = new HeaderView(context);
		mFooterView = new FooterView(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	/**
	 * 立即添加下拉刷新的header(只添加一次), 使它排在之后addHeaderView添加的header之前;
	 * 没有调用时在第一次setAdapter时添加
	 */
	public void addHeader() {
		if (!mHeaderAdded) {
			mHeaderAdded = true;
			addHeaderView(mHeaderView, null, false);
			mHeaderView.setContentVisible(mEnablePullRefresh);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		addHeader();
		// 加载更多的footer在第一次设置adapter时添加
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
			refreshFooter();
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setContentVisible(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
		}
		refreshFooter();
	}

	/**
	 * 设置是否最后一页; 最后一页时footer显示text, 不再加载更多
	 */
	public void setLastPageFlag(boolean isLastPage, String text) {
		mIsLastPage = isLastPage;
		mLastPageText = text;
		if (isLastPage) {
			mPullLoading = false;
		}
		refreshFooter();
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setRefreshTime(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
			mHeaderView.setState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			refreshFooter();
		}
	}

	/**
	 * 以刷新状态展开header, 显示加载中; stopRefresh收起
	 */
	public void showLoading() {
		if (!mHeaderAdded || !mEnablePullRefresh) {
			return;
		}
		mPullRefreshing = true;
		mHeaderView.setState(STATE_REFRESHING);
		mScroller.abortAnimation();
		mHeaderView.setVisiableHeight(mHeaderView.getContentHeight());
		setSelection(0);
	}

	/**
	 * header当前可见的高度
	 */
	public int getVisiableHeight() {
		return mHeaderView.getVisiableHeight();
	}

	public void setIsAnimationing(boolean isAnimationing) {
		mIsAnimationing = isAnimationing;
	}

	public void setIsShow(boolean isShow) {
		mIsShow = isShow;
	}

	public void setOnAnimationShowListener(OnAnimationShowListener listener) {
		mAnimationShowListener = listener;
	}

	public void setReturnAlphaListener(IReturnAlphaListener listener) {
		mReturnAlphaListener = listener;
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mScrollListener = listener;
	}

	private void refreshFooter() {
		if (mIsLastPage) {
			mFooterView.show(!TextUtils.isEmpty(mLastPageText), false, mLastPageText);
			mFooterView.setClickable(false);
		} else if (mEnablePullLoad) {
			mFooterView.show(true, mPullLoading, mPullLoading ? "正在加载..." : "查看更多");
			mFooterView.setClickable(!mPullLoading);
		} else {
			mFooterView.show(false, false, "");
			mFooterView.setClickable(false);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mIsLastPage || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		refreshFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight() ? STATE_READY : STATE_NORMAL);
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) {
			return;
		}
		// 正在刷新且header未完全显示时不回弹
		if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderView.getContentHeight()) {
			finalHeight = mHeaderView.getContentHeight();
		}
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mAnimationDeltaY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				checkAnimationShow(deltaY);
				if (mHeaderAdded && mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
					updateHeaderHeight(deltaY / OFFSET_RADIO);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				mAnimationDeltaY = 0;
				if (mHeaderAdded && getFirstVisiblePosition() == 0) {
					if (mEnablePullRefresh && !mPullRefreshing
							&& mHeaderView.getVisiableHeight() > mHeaderView.getContentHeight()) {
						mPullRefreshing = true;
						mHeaderView.setState(STATE_REFRESHING);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					}
					resetHeaderHeight();
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 手指上滑超过触发距离时通知隐藏, 下滑时通知显示; 动画结束前(setIsAnimationing(false))不再通知
	 */
	private void checkAnimationShow(float deltaY) {
		if (mAnimationShowListener == null || mIsAnimationing) {
			return;
		}
		if ((mAnimationDeltaY > 0 && deltaY < 0) || (mAnimationDeltaY < 0 && deltaY > 0)) {
			mAnimationDeltaY = 0;
		}
		mAnimationDeltaY += deltaY;
		float trigger = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ANIMATION_TRIGGER_DP,
				getResources().getDisplayMetrics());
		if (mAnimationDeltaY < -trigger && mIsShow) {
			mIsAnimationing = true;
			mAnimationDeltaY = 0;
			mAnimationShowListener.onAnimationHide();
		} else if (mAnimationDeltaY > trigger && !mIsShow) {
			mIsAnimationing = true;
			mAnimationDeltaY = 0;
			mAnimationShowListener.onAnimationShow();
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			// 滑到底部时加载更多
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mReturnAlphaListener != null) {
			mReturnAlphaListener.onReturnAlpha(getTopAlpha(firstVisibleItem));
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 0 while the first row (after the pull header) is fully shown, rising to 1 as it scrolls out.
	 */
	private float getTopAlpha(int firstVisibleItem) {
		int firstRow = mHeaderAdded ? 1 : 0;
		if (firstVisibleItem > firstRow) {
			return 1f;
		}
		View child = null;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (v != mHeaderView) {
				child = v;
				break;
			}
		}
		if (child == null || child.getHeight() <= 0) {
			return 0f;
		}
		float alpha = (float) -child.getTop() / child.getHeight();
		if (alpha < 0f) {
			alpha = 0f;
		} else if (alpha > 1f) {
			alpha = 1f;
		}
		return alpha;
	}

	private static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 下拉刷新的header: 高度由下拉距离决定, 内容贴底显示
	 */
	private static class HeaderView extends LinearLayout {
		private final LinearLayout mContainer;
		private final ProgressBar mProgressBar;
		private final TextView mHintTextView;
		private final TextView mTimeTextView;
		private final int mContentHeight;
		private int mState = STATE_NORMAL;

		HeaderView(Context context) {
			super(context);
			mContentHeight = dip2px(context, 60);
			mContainer = new LinearLayout(context);
			mContainer.setOrientation(LinearLayout.HORIZONTAL);
			mContainer.setGravity(Gravity.CENTER);
			mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mProgressBar.setVisibility(View.GONE);
			mContainer.addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setGravity(Gravity.CENTER);
			mHintTextView = new TextView(context);
			mHintTextView.setText("下拉刷新");
			mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mHintTextView.setTextColor(0xff999999);
			mTimeTextView = new TextView(context);
			mTimeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			mTimeTextView.setTextColor(0xff999999);
			mTimeTextView.setVisibility(View.GONE);
			texts.addView(mHintTextView);
			texts.addView(mTimeTextView);
			LinearLayout.LayoutParams textsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			textsLp.leftMargin = dip2px(context, 8);
			mContainer.addView(texts, textsLp);
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.BOTTOM);
			addView(mContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));
			// 初始高度为0, 不可见
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// ListView measures a child of height 0 as UNSPECIFIED; the header is exactly as high as pulled
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getVisiableHeight(), MeasureSpec.EXACTLY));
		}

		void setContentVisible(boolean visible) {
			mContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		void setState(int state) {
			if (state == mState) {
				return;
			}
			mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			switch (state) {
				case STATE_READY:
					mHintTextView.setText("松开刷新数据");
					break;
				case STATE_REFRESHING:
					mHintTextView.setText("正在加载...");
					break;
				default:
					mHintTextView.setText("下拉刷新");
					break;
			}
			mState = state;
		}

		void setRefreshTime(String time) {
			mTimeTextView.setText("最后更新: " + time);
			mTimeTextView.setVisibility(View.VISIBLE);
		}

		int getContentHeight() {
			return mContentHeight;
		}

		void setVisiableHeight(int height) {
			if (height < 0) {
				height = 0;
			}
			ViewGroup.LayoutParams lp = getLayoutParams();
			if (lp == null) {
				lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			}
			lp.height = height;
			setLayoutParams(lp);
		}

		int getVisiableHeight() {
			ViewGroup.LayoutParams lp = getLayoutParams();
			return lp == null ? 0 : lp.height;
		}
	}

	/**
	 * 加载更多的footer: 进度条+提示文字, 无内容时高度收起
	 */
	private static class FooterView extends LinearLayout {
		private final ProgressBar mProgressBar;
		private final TextView mHintTextView;
		private final int mContentHeight;

		FooterView(Context context) {
			super(context);
			mContentHeight = dip2px(context, 50);
			setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER);
			mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mProgressBar.setVisibility(View.GONE);
			addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			mHintTextView = new TextView(context);
			mHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			mHintTextView.setTextColor(0xff999999);
			LinearLayout.LayoutParams hintLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			hintLp.leftMargin = dip2px(context, 8);
			addView(mHintTextView, hintLp);
			setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));
		}

		void show(boolean visible, boolean loading, String hint) {
			mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
			mHintTextView.setText(hint);
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = visible ? mContentHeight : 0;
			setLayoutParams(lp);
			mHintTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * 列表上下滑动时通知显示/隐藏悬浮的分类栏
	 */
	public interface OnAnimationShowListener {
		public void onAnimationShow();

		public void onAnimationHide();
	}
}
