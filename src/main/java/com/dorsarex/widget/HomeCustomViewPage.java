/*
 * Shows a swiped strip of goods photos with a row of dot indicators and an optional schedule text
 * line. setArrayList loads a photo list: it resets the selection, builds a fresh AdPageAdapter and
 * one dot per photo, then attaches the adapter and a page change listener to the ViewPager. With
 * more than one photo the adapter reports a large page count and maps each page position onto a
 * photo by modulo, so swiping forward keeps cycling through the photos. The page change listener
 * records the selected photo index, and the shared click listener reports it with the list
 * position to the registered OnHomePageItemClickListener.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.homePageModel.HomeGoodsPhotoInfo;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * viewPage滑动广告位
 */
public class HomeCustomViewPage extends FrameLayout {
	
	private static final String TAG= "HomeCustomViewPage";

    private Context mContext;
    private ViewPager mViewPager;
    /**
     * One dot per photo, in photo order; its length is the modulus onPageSelected uses to turn a
     * page position into a photo index.
     */
    private ImageView[] mPointViews;
    private AdPageAdapter mAdapter;
    /**
     * Holds the same indicator index as mPageIndex; it is written in onPageSelected and reset in
     * setArrayList.
     */
    private AtomicInteger mAtomicInteger = new AtomicInteger(0);
    private OnHomePageItemClickListener mPageItemClickListener;
    /**
     * Set by setArrayList; while it is still -1, taps are ignored.
     */
    private int mListPosition = -1;
    /**
     * Photo index of the selected page, read by MyClickListener; onPageSelected keeps it in the
     * range 0 to photo count - 1.
     */
    private int mPageIndex = 0;

    /**
     * When true, the dots are right-aligned with a 10dp right padding.
     */
    private boolean mIsPointRight = false;

    private MSTextView mTvShopScheduleInfo = null;

    public HomeCustomViewPage(Context context) {
        this(context, null);
    }

    public HomeCustomViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflating, so mIsPointRight is already set when any indicator
        // is built.
        getXmlAttrs(context, attrs);
        // The layout is inflated straight into this FrameLayout, so the lookups below find the
        // pager and the text view as its children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_custom_viewpage, this, true);
        mContext = context;
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTvShopScheduleInfo = (MSTextView) findViewById(R.id.tv_shop_schedule_info);
    }
    
    /**
     *获取XML属性
     */
    private void getXmlAttrs(Context context, AttributeSet attrs) {

    	TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomViewPage, 0, 0);

        try {
            // Reads the first attribute of the CustomViewPage styleable and falls back to false
            // when XML does not set it.
            mIsPointRight = arr.getBoolean(0, false);
        } finally {
            // The finally block recycles the TypedArray even if reading it throws.
            arr.recycle();
        }
    }

    /**
     * Receives the list position and the photo index of a page.
     */
    public interface OnHomePageItemClickListener {
        void onHomePageItemClick(int curPostion, int curDetailPosition);

        void onHomePageChanged(int curPostion, int curDetailPosition);
    }

    public void setOnPageItemClickListener(OnHomePageItemClickListener pageItemClickListener) {
        mPageItemClickListener = pageItemClickListener;
    }

    /**
     * The selection is reset to the first photo before rebuilding, so that the stored index
     * matches the first dot, which starts focused.
     */
    public void setArrayList(List<HomeGoodsPhotoInfo> list, int listPosition) {
        mListPosition = listPosition;
        mPageIndex = 0;
        mAtomicInteger.set(0);
        initViewPager(list);
    }


    private void initViewPager(List<HomeGoodsPhotoInfo> photoList) {
        // 初始化ViewPager页面集合适配器
        initPageAdapter(photoList);
        // 初始化图片指示器
        initCirclePoint(photoList);

        // The pager creates its pages from this adapter; setOnPageChangeListener replaces any
        // earlier listener, so repeated loads do not stack listeners.
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new AdPageChangeListener());

    }

    private void initPageAdapter(List<HomeGoodsPhotoInfo> photoList) {
        // A null list leaves mAdapter as it was, so the pager gets the previous adapter, or null
        // if none was ever built.
        if (photoList != null) {
            mAdapter = new AdPageAdapter(mContext, photoList, new MyClickListener());
        }
    }

    public void setTvShopScheduleInfo(String shopScheduleInfo) {
        // Null or empty text hides the line, and GONE also frees the space it took.
        if(TextUtils.isEmpty(shopScheduleInfo)){
            mTvShopScheduleInfo.setVisibility(View.GONE);
        } else {
            mTvShopScheduleInfo.setVisibility(View.VISIBLE);
            mTvShopScheduleInfo.setText(shopScheduleInfo);
        }
    }

    /**
     * 广告页面点击事件
     */
    private class MyClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // One instance is shared by every page, so it reports mPageIndex, the selected photo,
            // and not anything read from the clicked view.
            if (mListPosition != -1 && mPageItemClickListener != null) {
            	MsSdkLog.d(TAG,"=============onHomePageItemClick");
                mPageItemClickListener.onHomePageItemClick(mListPosition, mPageIndex);

            }
        }
    }

    /**
     * ViewPager页面集合适配器
     */
    static class AdPageAdapter extends PagerAdapter {
        private List<HomeGoodsPhotoInfo> mPhotoInfoList = null;
        private List<ViewGroup> mViews = new ArrayList<ViewGroup>();
        private Context mContext;
        private MyClickListener mMyClickListener = null;
        /**
         * Photo count taken once when the adapter is built; later changes to the list's size are
         * not seen here.
         */
        private int mCount;

        public AdPageAdapter(Context context, List<HomeGoodsPhotoInfo> list, MyClickListener listener) {
            this.mPhotoInfoList = list;
            mContext = context;
            mMyClickListener = listener;
            mCount = mPhotoInfoList.size();
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Removes the page view that instantiateItem returned for this position.
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public int getCount() {
            // With two or more photos the pager gets 10000 positions, which instantiateItem folds
            // back onto the photos. With 0 or 1 photo the real count is used and nothing cycles.
            // For example, 3 photos give 10000 pages and one photo gives 1.
            return mCount > 1 ? (10000) : mCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Maps a pager position onto a photo: with 3 photos, position 7 gives 7 % 3 = 1. For
            // an empty list getCount returns 0, so the pager asks for no page.
            int index = position % mCount;
            HomeGoodsPhotoInfo photoInfo = mPhotoInfoList.get(index);
            View resultView = null;
            ViewHolder holder = null;
            if (null != null) {
                resultView = null;
                holder = (ViewHolder) resultView.getTag();

            } else {
                resultView = LayoutInflater.from(mContext).inflate(R.layout.layout_home_viewpage_item, null);
                holder = new ViewHolder(resultView);
                resultView.setTag(holder);
                // Each page is a newly inflated view added to the container, and that same view is
                // returned as the page key, which isViewFromObject and destroyItem rely on.
                container.addView(resultView, 0);

            }
            
            // 加载图片
            Utils.loadNetWorkUrlForImageView(photoInfo.url, holder.imvGoods);
            holder.imvGoods.setTag(index);
            if(mMyClickListener!=null){
            	holder.imvGoods.setOnClickListener(mMyClickListener);
            }
            
            //处理折扣信息
            if(index == 0){
            	// Only the first photo can show the shop tag area, and its price text stays
            	// hidden.
            	if(photoInfo.shopTag != null) {
            		holder.laySaleOffTag.setVisibility(View.VISIBLE);
            		holder.tvPriceTag.setVisibility(View.INVISIBLE);
            		//显示图片
            		if(!TextUtils.isEmpty(photoInfo.shopTag.tagImage)){
                		// The tag image and the tag text are each set only when non-empty;
                		// otherwise that view keeps what the inflated layout holds.
                		Picasso.with(mContext).load(photoInfo.shopTag.tagImage).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).noFade().into(holder.imvSaleOff);
            		}
            		//显示文字
            		if(!TextUtils.isEmpty(photoInfo.shopTag.tagText)){
            			holder.tvSaleOff.setText(photoInfo.shopTag.tagText);
            		}
            	}else{
            		holder.laySaleOffTag.setVisibility(View.INVISIBLE);
            		holder.tvPriceTag.setVisibility(View.INVISIBLE);
            	}
            }else{
            	//其他banner图隐藏优惠图片
            	holder.laySaleOffTag.setVisibility(View.INVISIBLE);
            	// Every other photo shows the price instead; when price is null, the price view is
            	// still visible and shows the layout's own text.
            	holder.tvPriceTag.setVisibility(View.VISIBLE);
        		if(photoInfo.price != null){
                	//显示价格
                	Utils.setMoneySymbol(holder.tvPriceTag,Utils.getFormatSymbolMoney(photoInfo.price),12);
        		}
            }
            
            return resultView;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key.
            return arg0 == arg1;
        }

		static class ViewHolder {
			@InjectView(R.id.imv_goods)
			ImageView imvGoods;
			@InjectView(R.id.imv_sale_off)
			ImageView imvSaleOff;
			@InjectView(R.id.tv_sale_off)
			MSTextView tvSaleOff;
			@InjectView(R.id.lay_sale_off_tag)
			LinearLayout laySaleOffTag;
			@InjectView(R.id.tv_price_tag)
			MSTextView tvPriceTag;
			
			ViewHolder(View view) {
				// Fills the five annotated fields from the inflated item view; each page builds
				// its own holder.
				ButterKnife.inject(this, view);
			}
		}
    }
    
    /**
     * ViewPager页面转置事件监听器
     */
    private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int pos) {
        	MsSdkLog.d(TAG,"===========onPageSelected");
            // Does nothing until setArrayList has built the dots.
            if (mPointViews != null) {
                // Folds the pager position onto a photo index: with 4 photos, position 9 selects
                // dot 9 % 4 = 1.
                int newPos = pos % mPointViews.length;
                mAtomicInteger.getAndSet(newPos);
                // Only the selected dot gets the focused drawable, and every other dot is set back
                // to unfocused.
                for (int i = 0; i < mPointViews.length; i++) {
                    if (newPos != i) {
                        mPointViews[i].setBackgroundResource(R.drawable.custom_viewpage_point_unfocused);
                    } else {
                        mPointViews[i].setBackgroundResource(R.drawable.custom_viewpage_point_focused);
                    }
                }

                // MyClickListener reports this value on the next tap.
                mPageIndex = newPos;
                mAtomicInteger.set(newPos);
            }
        }
    }

    /**
     * 初始化指示器
     */
    private void initCirclePoint(List<HomeGoodsPhotoInfo> photoList) {
        if (photoList != null) {
            LinearLayout pointLayout = (LinearLayout) findViewById(R.id.viewGroup);
            // The old dots are removed first, so repeated setArrayList calls do not stack
            // indicators.
            pointLayout.removeAllViews();
            mPointViews = new ImageView[photoList.size()];
            for (int i = 0; i < photoList.size(); i++) {
                ImageView view = new ImageView(mContext);
                mPointViews[i] = view;
                // 默认选中第一张图片
                if (i == 0) {
                    // The first dot starts focused, to match the first page the pager shows; after
                    // that, onPageSelected moves the focus.
                    mPointViews[i].setBackgroundResource(R.drawable.custom_viewpage_point_focused);
                } else {
                    mPointViews[i].setBackgroundResource(R.drawable.custom_viewpage_point_unfocused);
                }
                
                if(mIsPointRight) {
                	// Gravity and padding apply to the whole row, so setting them on every pass
                	// gives the same result.
                	pointLayout.setGravity(Gravity.RIGHT);
                	pointLayout.setPadding(0, 0, dip2px(mContext, 10), 0);
                }

                pointLayout.addView(mPointViews[i]);

                // 设置指示器尺寸
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view.getLayoutParams();
                // Adding the dot to the LinearLayout gave it default LinearLayout params, which
                // are edited here. Each dot is 6dp square with a 6dp left gap, which is 12px at
                // density 2.0.
                int imgPointWidth = dip2px(mContext, 6);
                param.width = imgPointWidth;
                param.leftMargin = imgPointWidth;
                param.height = imgPointWidth;
            }
            
            // 当图片数大于1时显示指示器
            if (photoList.size() > 1) {
                // The dots show only for more than one photo; with a single photo they are hidden
                // but keep their space, because INVISIBLE is used and not GONE.
                pointLayout.setVisibility(View.VISIBLE);
            } else {
                pointLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 根据分辨率将dip转为px
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10dp at density 1.5
        // gives 15 + 0.5 = 15.5, cast to 15, and 6dp at 2.0 gives 12.5, cast to 12.
        return (int) (dipValue * scale + 0.5f);
    }
}
