/*
 * Shows a list of photo entries as swipeable pages with a row of indicator dots. Each page's
 * network image loads only when that page is first shown, and the pager can advance automatically
 * every three seconds. setArrayList builds the page views and dots, then attaches the adapter and
 * page listener. doAnimation starts the loop: StaticHandler calls atomicOption, which moves to the
 * next page and reposts the message. mAtomicInteger holds the page index that both the loop and
 * the page listener write, so automatic moves continue from wherever the user swiped to.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomViewPage extends FrameLayout
{
	private static final String TAG = "CustomViewPage";

	/**
	 * What code for the auto-advance message; the literal 0 passed to removeMessages and
	 * sendEmptyMessageDelayed elsewhere is this same value.
	 */
	private static final int MSG_AUTO = 0;

	private Context mContext;
	private ViewPager mViewPager;
	private List<ImageView> mPageViews;
	private ImageView[] mImageViews;
	private ImageView mImageView;
	private AtomicInteger mAtomicInteger = new AtomicInteger(0); // 默认为0
	/**
	 * Set when the user starts dragging while auto-advance is on, so the next idle state reposts
	 * the auto-advance message once.
	 */
	private boolean mNeedContinue = false;
	/**
	 * Stays false until doAnimation, so drag and idle events leave the handler alone before
	 * auto-advance has started.
	 */
	private boolean mNeedAnimation = false;
	private OnPageItemClickListener mPageItemClickListener;
	private AdPageAdapter mAdapter;
	private List<GoodsPhotoInfo> mPicList = null;
	/**
	 * Position of this pager within an outer list, passed back through the listener; it stays -1
	 * after the one-argument setArrayList, and then page clicks are ignored.
	 */
	private int mListPosition = -1;
	/**
	 * Last selected page, reported on click; it is 0 until a page change occurs.
	 */
	private int mPageIndex = 0;
	/**
	 * One flag per page; true while that page's network image has not been requested yet.
	 */
	private boolean[] mLoadArr = null;
	private StaticHandler mHandler = null;
	private boolean mIsPointRight = false;
	private boolean mIsPointHide = false;

	public CustomViewPage(Context context)
	{
		this(context, null);
	}

	public CustomViewPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getXmlAttrs(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.custom_viewpage, this, true);

		mContext = context;
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mHandler = new StaticHandler(context, this);
	}

	private void getXmlAttrs(Context context, AttributeSet attrs)
	{
		// Reads two booleans by index from the CustomViewPage styleable: index 0 moves the dots to
		// the right, and index 1 hides them. Both default to false. The array is recycled in
		// finally so it is released even if a read throws.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewPage, 0, 0);
		try
		{
			mIsPointRight = typedArray.getBoolean(0, false);
			mIsPointHide = typedArray.getBoolean(1, false);
		}
		finally
		{
			typedArray.recycle();
		}
	}

	public void setOnPageItemClickListener(OnPageItemClickListener listener)
	{
		mPageItemClickListener = listener;
	}

	public void setArrayList(List<GoodsPhotoInfo> list)
	{
		mPicList = list;
		initViewPager(list);
	}

	public void setArrayList(List<GoodsPhotoInfo> list, int listPos)
	{
		mPicList = list;
		mListPosition = listPos;
		initViewPager(list);
	}

	/**
	 * Page views and dots are rebuilt from the list before the adapter is attached. With a null
	 * list both builders return early, and the existing adapter (null on first use) is attached.
	 */
	private void initViewPager(List<GoodsPhotoInfo> list)
	{
		initPageAdapter(list);
		initCirclePoint(list);

		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new AdPageChangeListener());
	}

	/**
	 * Starts auto-advance from page 0, with the first move three seconds later. Any pending move
	 * is dropped first so repeated calls do not stack messages. setArrayList must have run before
	 * the first move fires, since each move uses the dot count.
	 */
	public void doAnimation()
	{
		mAtomicInteger.set(0);
		mNeedAnimation = true;

		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 3000);
	}

	private final class AdPageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
			if (mNeedAnimation)
			{
				// A manual drag cancels the pending move so the pager does not jump while the user
				// is swiping.
				if (ViewPager.SCROLL_STATE_DRAGGING == state)
				{
					mNeedContinue = true; // 设置为true，用于开启下次的三段跳
					mHandler.removeMessages(0);
				}

				if (state == ViewPager.SCROLL_STATE_IDLE && mNeedContinue)
				{
					// 手动处于非滑动状态且需要继续三段跳时进行
					mHandler.removeMessages(0);
					mHandler.sendEmptyMessageDelayed(0, 3000);
					mNeedContinue = false; // 完成一次启动即取消三段跳（在下次设置为true）
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
			// do nothing
		}

		@Override
		public void onPageSelected(int arg0)
		{
			// Syncs the shared index so the next automatic move continues from the page the user
			// reached.
			mAtomicInteger.getAndSet(arg0);
			// After the loop only the selected dot has the focused background; every other dot is
			// unfocused.
			for (int i = 0; i < mImageViews.length; i++)
			{
				mImageViews[arg0].setBackgroundResource(R.drawable.custom_viewpage_point_focused);
				// 不是当前选中的page，其小圆点设置为未选中状态。
				if (arg0 != i)
				{
					mImageViews[i].setBackgroundResource(R.drawable.custom_viewpage_point_unfocused);
				}
			}

			// The first visit to a page starts its network image load; the flag is cleared so
			// later visits do not request it again.
			if (mLoadArr[arg0])
			{
				mLoadArr[arg0] = false;

				// 此处只做网络图片的加载
				Utils.loadNetWorkUrlForImageView(mPicList.get(arg0).url, mPageViews.get(arg0));
			}

			mPageIndex = arg0;
			mAtomicInteger.set(arg0);
			if (null != mPageItemClickListener)
			{
				mPageItemClickListener.onPageChanged(mListPosition, arg0);
			}
		}
	}

	public void uiinit()
	{
		mContext = null;

		if (null != mPageItemClickListener)
		{
			mPageItemClickListener = null;
		}

		if (mHandler != null)
		{
			mHandler.removeMessages(0);
		}
		mHandler = null;
	}

	/**
	 * Advances one page and wraps to the first. With 3 pages at index 2, the increment gives 3,
	 * which exceeds 2, so 3 is subtracted and page 0 is shown. When the page changes,
	 * setCurrentItem triggers onPageSelected. The next move is then posted three seconds later,
	 * which keeps the loop running.
	 */
	private void atomicOption()
	{
		mAtomicInteger.incrementAndGet();
		if (mAtomicInteger.get() > mImageViews.length - 1)
		{
			mAtomicInteger.getAndAdd(-mImageViews.length);
		}
		mViewPager.setCurrentItem(mAtomicInteger.get());

		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * 初始化Adapter
	 * 
	 * @param list
	 */
	private void initPageAdapter(List<GoodsPhotoInfo> list)
	{
		if (null == list)
		{
			return;
		}

		// Each page is a new ImageView tagged with its index. Only page 0 loads its image here;
		// the rest wait for onPageSelected.
		mPageViews = new ArrayList<ImageView>();
		mLoadArr = new boolean[list.size()];
		ImageView imageView;
		for (int i = 0; i < list.size(); i++)
		{
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setTag(i);
			mLoadArr[i] = true;

			// 仅仅加载第0张网络图片
			if (0 == i)
			{
				// 此处只做网络图片的加载
				Utils.loadNetWorkUrlForImageView(list.get(i).url, imageView);
				mLoadArr[i] = false;
			}

			// Every page reports mPageIndex on click rather than its own tag.
			imageView.setOnClickListener(new MyClickListener());
			mPageViews.add(imageView);
		}

		mAdapter = new AdPageAdapter(mPageViews);
	}

	/**
	 * Serves the prebuilt views by position. Each page object is the ImageView itself, which is
	 * why isViewFromObject compares by identity.
	 */
	private static class AdPageAdapter extends PagerAdapter
	{
		private List<ImageView> mViews = null;

		public AdPageAdapter(List<ImageView> views)
		{
			mViews = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public int getCount()
		{
			return mViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(mViews.get(position), 0);
			return mViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}
	}

	/**
	 * 初始化小圆点的位置
	 */
	private void initCirclePoint(List<GoodsPhotoInfo> list)
	{
		if (null == list)
		{
			return;
		}

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.viewGroup);
		// Old dots are removed so a second setArrayList call does not append another row.
		linearLayout.removeAllViews();

		mImageViews = new ImageView[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			mImageView = new ImageView(mContext);
			mImageViews[i] = mImageView;
			if (i == 0)
			{
				mImageViews[i].setBackgroundResource(R.drawable.custom_viewpage_point_focused);
			}
			else
			{
				mImageViews[i].setBackgroundResource(R.drawable.custom_viewpage_point_unfocused);
			}
			if (mIsPointRight)
			{
				linearLayout.setGravity(Gravity.RIGHT);
				linearLayout.setPadding(0, 0, dip2px(mContext, 10), 0);
			}
			linearLayout.addView(mImageViews[i]);

			// Layout params are read after addView, because the LinearLayout supplies its own
			// params type then. Each dot becomes 6 dp square with a 6 dp left gap.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
			layoutParams.width = dip2px(mContext, 6);
			layoutParams.leftMargin = dip2px(mContext, 6);
			layoutParams.height = dip2px(mContext, 6);
		}

		// The row is hidden when the attribute asks for it, and also for zero or one items.
		// INVISIBLE keeps the row's space in the layout.
		if (mIsPointHide)
		{
			linearLayout.setVisibility(View.INVISIBLE);
		}
		else if (list.size() > 1)
		{
			linearLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			linearLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 单个Item的监听实现类
	 */
	private class MyClickListener implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Clicks are ignored unless an outer list position was supplied.
			if (-1 == mListPosition)
			{
				return;
			}

			if (null != mPageItemClickListener)
			{
				mPageItemClickListener.onPageItemClick(mListPosition, mPageIndex);
			}
		}
	}

	/**
	 * Converts dp to pixels, rounding to nearest: at density 1.5, 6 dp gives 6 × 1.5 + 0.5 = 9.5,
	 * which is truncated to 9.
	 */
	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 页面点击及切换回调
	 */
	public interface OnPageItemClickListener
	{
		/**
		 * 页面item点击
		 */
		void onPageItemClick(int listPostion, int pagePosition);

		/**
		 * 页面状态改变
		 */
		void onPageChanged(int listPostion, int pagePosition);
	}

	/**
	 * Holds weak references so a delayed message waiting in the queue does not keep the view or
	 * its context alive; if either has been collected, the message is dropped.
	 */
	private static class StaticHandler extends Handler
	{
		private final WeakReference<Context> mWeakContext;
		private final WeakReference<CustomViewPage> mParent;

		public StaticHandler(Context context, CustomViewPage parent)
		{
			mWeakContext = new WeakReference<Context>(context);
			mParent = new WeakReference<CustomViewPage>(parent);
		}

		@Override
		public void handleMessage(Message msg)
		{
			Context weakContext = mWeakContext.get();
			CustomViewPage customViewPage = mParent.get();
			if (null == weakContext || null == customViewPage)
			{
				return;
			}

			switch (msg.what)
			{
				case MSG_AUTO:
					customViewPage.atomicOption();
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
}
