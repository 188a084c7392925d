package com.dorsarex.baseui.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dorsarex.baseui.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件. 从 WheelViewAdapter 取得项目视图, 当前项目显示在中间;
 * 拖动/快速滑动后自动对齐到最近的项目, 对齐结束时通知 OnWheelScrollListener.
 */
public class WheelView extends View {

    /** 默认可见项目数 */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 没有项目时的默认项目高度(dp) */
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    private static final int SCROLL_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int[] SHADOWS_COLORS = new int[] { 0xFF111111, 0x00AAAAAA, 0x00AAAAAA };

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    /** 相对当前项目的滚动偏移(像素), 正值表示内容向上移动 */
    private int mScrollingOffset = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    private int mItemHeight = 0;

    private boolean mDrawShadows = true;
    private Drawable mCenterDrawable;
    private GradientDrawable mTopShadow;
    private GradientDrawable mBottomShadow;

    private boolean mIsScrollingPerformed = false;
    private boolean mIsTouching = false;
    private GestureDetector mGestureDetector;
    private Scroller mScroller;
    private int mLastScrollY;
    private final Handler mAnimationHandler = new Handler(Looper.getMainLooper());

    private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();

    /** 当前已取得的项目视图(按项目下标) 及可复用的视图 */
    private SparseArray<View> mItemViews = new SparseArray<View>();
    private final List<View> mRecycledItems = new ArrayList<View>();
    private final List<View> mRecycledEmptyItems = new ArrayList<View>();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                int maxY = 0x7FFFFFFF;
                mScroller.fling(0, mLastScrollY, 0, (int) -velocityY, 0, 0, -maxY, maxY);
                startScrolling();
                scheduleAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 点击上下的项目时滚动到该项目
                if (mItemHeight > 0) {
                    int distance = (int) e.getY() - getHeight() / 2;
                    int items = (distance > 0 ? distance + mItemHeight / 2 : distance - mItemHeight / 2) / mItemHeight;
                    if (items != 0) {
                        int target = clampIndex(mCurrentItem + items);
                        if (target != mCurrentItem) {
                            scrollBy((target - mCurrentItem) * mItemHeight - mScrollingOffset);
                        }
                    }
                }
                return true;
            }
        });
        mGestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * 设置适配器; 当前项目保持不变(超出范围时取最近的有效项目)
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.mViewAdapter != null) {
            this.mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        this.mViewAdapter = viewAdapter;
        if (this.mViewAdapter != null) {
            this.mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        invalidateWheel(true);
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 直接跳到指定项目(无动画, 不通知滚动监听)
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        index = clampIndex(index);
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        mScrollingOffset = 0;
        mCurrentItem = index;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.remove(listener);
    }

    public void setDrawShadows(boolean drawShadows) {
        this.mDrawShadows = drawShadows;
        invalidate();
    }

    /**
     * 滚轮背景
     */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    /**
     * 绘制在当前(中间)项目上的前景
     */
    public void setWheelForeground(int resource) {
        mCenterDrawable = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    private int clampIndex(int index) {
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (index >= count) {
            index = count - 1;
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    private void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            mItemViews = new SparseArray<View>();
            mRecycledItems.clear();
            mRecycledEmptyItems.clear();
        } else {
            recycleAll();
        }
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count == 0) {
            mCurrentItem = 0;
            mScrollingOffset = 0;
        } else if (mCurrentItem >= count) {
            mCurrentItem = count - 1;
            mScrollingOffset = 0;
        }
        requestLayout();
        invalidate();
    }

    private void recycleAll() {
        for (int i = 0; i < mItemViews.size(); i++) {
            mRecycledItems.add(mItemViews.valueAt(i));
        }
        mItemViews.clear();
    }

    private View obtainItemView(int index) {
        View view = mItemViews.get(index);
        if (view != null) {
            return view;
        }
        View convertView = mRecycledItems.isEmpty() ? null : mRecycledItems.remove(0);
        view = mViewAdapter.getItem(index, convertView, null);
        if (view != null) {
            mItemViews.put(index, view);
        }
        return view;
    }

    /**
     * 只保留[first,last]范围内的项目视图, 其余放入复用列表
     */
    private void recycleOutside(int first, int last) {
        for (int i = mItemViews.size() - 1; i >= 0; i--) {
            int index = mItemViews.keyAt(i);
            if (index < first || index > last) {
                mRecycledItems.add(mItemViews.valueAt(i));
                mItemViews.removeAt(i);
            }
        }
    }

    private void measureItem(View view, int width) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = mItemHeight > 0 ? MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    private int calculateItemHeight(int width) {
        if (mViewAdapter != null && mViewAdapter.getItemsCount() > 0) {
            View view = obtainItemView(mCurrentItem);
            if (view != null) {
                int saved = mItemHeight;
                mItemHeight = 0;
                measureItem(view, width);
                int h = view.getMeasuredHeight();
                mItemHeight = saved;
                if (h > 0) {
                    return h;
                }
            }
        }
        return (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int itemWidth = widthMode == MeasureSpec.UNSPECIFIED ? 0 : widthSize - getPaddingLeft() - getPaddingRight();
        mItemHeight = calculateItemHeight(itemWidth);

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            int contentWidth = 0;
            View view = mViewAdapter == null || mViewAdapter.getItemsCount() == 0 ? null : obtainItemView(mCurrentItem);
            if (view != null) {
                measureItem(view, 0);
                contentWidth = view.getMeasuredWidth();
            }
            width = Math.max(contentWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = Math.max(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(),
                    getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count > 0 && mItemHeight > 0) {
            drawItems(canvas, count);
            drawCenterRect(canvas);
        }
        if (mDrawShadows) {
            drawShadows(canvas);
        }
    }

    private void drawItems(Canvas canvas, int count) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerTop = (getHeight() - mItemHeight) / 2;
        int half = (getHeight() / mItemHeight) / 2 + 2;
        int first = mCurrentItem - half;
        int last = mCurrentItem + half;
        recycleOutside(Math.max(first, 0), Math.min(last, count - 1));
        for (int i = first; i <= last; i++) {
            int top = centerTop + (i - mCurrentItem) * mItemHeight - mScrollingOffset;
            if (top + mItemHeight < 0 || top > getHeight()) {
                continue;
            }
            View view;
            if (i < 0 || i >= count) {
                // 两端的空项目(适配器可能返回null)
                View convert = mRecycledEmptyItems.isEmpty() ? null : mRecycledEmptyItems.get(0);
                view = mViewAdapter.getEmptyItem(convert, null);
                if (view != null && mRecycledEmptyItems.isEmpty()) {
                    mRecycledEmptyItems.add(view);
                }
            } else {
                view = obtainItemView(i);
            }
            if (view == null) {
                continue;
            }
            measureItem(view, width);
            view.layout(0, 0, width, mItemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), top);
            canvas.clipRect(0, 0, width, mItemHeight);
            view.draw(canvas);
            canvas.restore();
        }
    }

    private void drawCenterRect(Canvas canvas) {
        if (mCenterDrawable == null) {
            return;
        }
        int centerTop = (getHeight() - mItemHeight) / 2;
        mCenterDrawable.setBounds(0, centerTop, getWidth(), centerTop + mItemHeight);
        mCenterDrawable.draw(canvas);
    }

    private void drawShadows(Canvas canvas) {
        if (mTopShadow == null) {
            mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
            mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }
        int height = (int) (1.5 * (mItemHeight > 0 ? mItemHeight : getHeight() / mVisibleItems));
        mTopShadow.setBounds(0, 0, getWidth(), height);
        mTopShadow.draw(canvas);
        mBottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
        mBottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsTouching = true;
                mScroller.forceFinished(true);
                mAnimationHandler.removeCallbacks(mAnimationRunnable);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsTouching = false;
            if (mScroller.isFinished()) {
                justify();
            }
        }
        return true;
    }

    /**
     * 按像素滚动, 跨过半个项目高度时切换当前项目
     */
    private void doScroll(int delta) {
        if (mItemHeight <= 0) {
            return;
        }
        int count = mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        mScrollingOffset += delta;
        int itemsToScroll = mScrollingOffset / mItemHeight;
        int rest = mScrollingOffset % mItemHeight;
        if (Math.abs(rest) > mItemHeight / 2) {
            itemsToScroll += rest > 0 ? 1 : -1;
        }
        int pos = mCurrentItem + itemsToScroll;
        if (pos < 0) {
            pos = 0;
        } else if (pos >= count) {
            pos = count - 1;
        }
        mScrollingOffset -= (pos - mCurrentItem) * mItemHeight;
        mCurrentItem = pos;
        // 两端最多越过半个项目
        int limit = mItemHeight / 2;
        if (mCurrentItem == 0 && mScrollingOffset < -limit) {
            mScrollingOffset = -limit;
            mScroller.forceFinished(true);
        } else if (mCurrentItem == count - 1 && mScrollingOffset > limit) {
            mScrollingOffset = limit;
            mScroller.forceFinished(true);
        }
        invalidate();
    }

    private void scrollBy(int distance) {
        mScroller.forceFinished(true);
        mLastScrollY = 0;
        mScroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        startScrolling();
        scheduleAnimation();
    }

    private void startScrolling() {
        if (!mIsScrollingPerformed) {
            mIsScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * 对齐到最近的项目; 已对齐时结束滚动
     */
    private void justify() {
        if (Math.abs(mScrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            mLastScrollY = 0;
            mScroller.startScroll(0, 0, 0, -mScrollingOffset, SCROLL_DURATION);
            scheduleAnimation();
        } else {
            mScrollingOffset = 0;
            invalidate();
            finishScrolling();
        }
    }

    private void finishScrolling() {
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void scheduleAnimation() {
        mAnimationHandler.removeCallbacks(mAnimationRunnable);
        mAnimationHandler.post(mAnimationRunnable);
    }

    private final Runnable mAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            boolean more = mScroller.computeScrollOffset();
            int currY = mScroller.getCurrY();
            int delta = mLastScrollY - currY;
            mLastScrollY = currY;
            if (delta != 0) {
                doScroll(-delta);
            }
            if (more && !mScroller.isFinished()) {
                mAnimationHandler.postDelayed(this, 16);
            } else if (!mIsTouching) {
                justify();
            }
        }
    };
}
