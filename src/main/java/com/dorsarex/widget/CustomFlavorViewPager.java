/*
 * Builds a paged grid of selectable text tags from a list of TestModel items, with page-indicator
 * dots below it. A setList call stores layout settings, then initPageAdapter splits the items into
 * pages of up to mMaxRow rows by mColumn columns. addColumnView creates one TextView per item, and
 * initCirclePoint creates one dot per page. Every TextView is appended to mTvList in item order,
 * so its position there equals its index in mLists, and changeStyle relies on this to update both
 * the model's checked flag and the view. Selecting a page in the ViewPager moves the disabled
 * (current) dot to that page.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.lunch.TestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CustomFlavorViewPager extends LinearLayout {

    private final static String TAG = "CustomFlavorViewPager";
    private Context mContext;
    private LinearLayout mPagerLayout;
    private ViewPager mViewPager;
    private List<View> mPageViews;
    // 底部小点图片
    private ImageView[] mImageViews;
    private ImageView mImageView;
    private CustomFlavorViewPagerListener mListener = null;
    private AtomicInteger mAtomicInteger = new AtomicInteger(0);

    private AdPageAdapter mAdapter;

    private int mMaxRow = -1; // 最多可显示的行数
    private int mColumn = -1; // 每行的列数
    private List<TestModel> mLists = null;

    private List<TextView> mTvList = new ArrayList<TextView>();


    private int mTextSize = 12; // 字体大小
    private int mViewWidth = 0; // 控件的宽度
    private int mHorizontalPadding; // 水平方向去掉的padding

    private boolean mIsSingleSelected = false; //是否只能选中一个
    private int mTextHeight;
    private int mTextBottomMargin;
    private int mTextRightMargin;

    private int mTextColorUnSelect;
    private int mTextColorSelect;


    public interface CustomFlavorViewPagerListener {
        public void onReturnSelectedBtnData(int position, Integer dietoryTagId, String tagName);
    }

    public interface OnPageItemClickListener {
        public void onPageChanged(int index, int pos);
    }


    public CustomFlavorViewPager(Context context) {
        this(context, null);
    }


    public CustomFlavorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.custom_flavor_viewpager, this, true);
        mContext = context;
        mPagerLayout = (LinearLayout) findViewById(R.id.view_pager_content);
        // The ViewPager is created in code and placed inside view_pager_content; initPageAdapter
        // later rewrites the height in the LayoutParams set here.
        mViewPager = new ViewPager(context);
        mViewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mPagerLayout.addView(mViewPager);

        mTvBg = R.drawable.btn_cus_flavor_vp_selector;

        mTextColorUnSelect = getResources().getColor(R.color.ms_dark);
        mTextColorSelect = getResources().getColor(R.color.ms_white0);

        // Default cell height and gaps in pixels (29dp, 13dp, 13dp); only the longest setList
        // overload replaces them.
        mTextHeight = dip2px(context, 29f);
        mTextBottomMargin = dip2px(context, 13f);
        mTextRightMargin = dip2px(context, 13f);

    }

    /**
     * Null or empty lists return before any field changes, so the previous pages stay shown. Any
     * exception during the build is only logged, including the ArithmeticException thrown when
     * maxRow or column is zero, so the pager can be left partly rebuilt.
     */
    public void setList(List<TestModel> lists, int maxRow, int column, int viewWidth, int horizontalPadding, boolean isSingleSelected, boolean showCircle) {


        if (lists == null || lists.size() == 0) {
            return;
        }

        try {
            mLists = lists;
            mMaxRow = maxRow;
            mColumn = column;
            mViewWidth = viewWidth;
            mHorizontalPadding = horizontalPadding;
            mIsSingleSelected = isSingleSelected;

            // mTvList is cleared before rebuilding so the new TextViews start again at index 0 and
            // line up with the new list.
            mTvList.clear();
            initViewPager(lists, showCircle);
        } catch (Exception ex) {
            MsSdkLog.i(TAG, ex.toString());
        }

    }

    /**
     * Same as the first overload but also sets the text size that initTextView applies to every
     * cell.
     */
    public void setList(List<TestModel> lists, int maxRow, int column, int viewWidth, int horizontalPadding, int textSize, boolean isSingleSelected, boolean showCircle) {


        if (lists == null || lists.size() == 0) {
            return;
        }

        try {
            mLists = lists;
            mMaxRow = maxRow;
            mColumn = column;
            mViewWidth = viewWidth;
            mHorizontalPadding = horizontalPadding;
            mIsSingleSelected = isSingleSelected;
            mTextSize = textSize;

            mTvList.clear();
            initViewPager(lists, showCircle);
        } catch (Exception ex) {
            MsSdkLog.i(TAG, ex.toString());
        }

    }

    /**
     * Also overrides the cell height and margins in pixels; these feed both the cell sizes and the
     * pager height computed in initPageAdapter.
     */
    public void setList(List<TestModel> lists,
                        int maxRow,
                        int column,
                        int viewWidth,
                        int horizontalPadding,
                        int height,
                        int bottomMargin,
                        int rightMargin,
                        int textSize,
                        boolean isSingleSelected,
                        boolean showCircle) {


        if (lists == null || lists.size() == 0) {
            return;
        }

        try {
            mLists = lists;
            mMaxRow = maxRow;
            mColumn = column;
            mViewWidth = viewWidth;
            mHorizontalPadding = horizontalPadding;
            mIsSingleSelected = isSingleSelected;
            mTextHeight = height;
            mTextBottomMargin = bottomMargin;
            mTextRightMargin = rightMargin;
            mTextSize = textSize;

            mTvList.clear();
            initViewPager(lists, showCircle);
        } catch (Exception ex) {
            MsSdkLog.i(TAG, ex.toString());
        }

    }

    /**
     * Order matters: initPageAdapter fills mPageViews, which initCirclePoint reads to size the
     * dots, and mAdapter must exist before it is set on the pager.
     */
    private void initViewPager(List<TestModel> lists, boolean showCircle) {


        initPageAdapter(lists);
        initCirclePoint(showCircle);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new AdPageChangeListener());
    }

    /**
     * 初始化Adapter
     */
    private void initPageAdapter(List<TestModel> lists) {

        if (lists == null || lists.size() == 0) {
            return;
        }

        mPageViews = new ArrayList<View>();
        // Worked example: 11 items in 2 rows of 4 columns give 8 per page, so page = 1 full page
        // and mod = 3 items left for a last page.
        int page = lists.size() / (mMaxRow * mColumn);// 有几页
        int mod = lists.size() - (mMaxRow * mColumn * page);// 最后一页的大小


        int rowCount = 0; // 用于计算ViewPager高度的行数

        // 根据分类添加相应页数的View
        for (int i = 0; i < page; i++) {
            // With at least one full page, the pager is sized for mMaxRow rows even if the last
            // page is shorter.
            rowCount = mMaxRow;
            LinearLayout layout = new LinearLayout(mContext);
            layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);

            for (int j = 0; j < mMaxRow; j++) {
                // Start index of row j on page i; for 2 rows of 4, row 1 of page 1 starts at 8 + 4
                // = 12.
                addColumnView(layout, mMaxRow * mColumn * i + mColumn * j, mColumn);
            }
            mPageViews.add(layout);
        }
        if (mod != 0) {
            // 添加剩余的分类View
            LinearLayout ll2 = new LinearLayout(mContext);
            ll2.setOrientation(LinearLayout.VERTICAL);
            ll2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            // Full rows on the last page; in the 11-item example modRow = 3 / 4 = 0.
            int modRow = mod / mColumn;
            for (int i = 0; i < modRow; i++) {

                addColumnView(ll2, mMaxRow * mColumn * page + mColumn * i, mColumn);
                // Only when there is no full page does the pager height follow the partial page's
                // own row count.
                if (page == 0) {
                    rowCount = modRow;
                }

            }
            if (mod % mColumn != 0) {

                // The items left after the full rows form one shorter row; with 11 items it starts
                // at 8 and holds 3 items (8, 9, 10).
                int startIndex = mMaxRow * mColumn * page + modRow * mColumn;
                addColumnView(ll2, startIndex, lists.size() - startIndex);
                if (page == 0) {
                    rowCount++;
                }

            }
        
            mPageViews.add(ll2);

        }
        mAdapter = new AdPageAdapter(mPageViews);

        LayoutParams layoutParams = (LayoutParams) mViewPager.getLayoutParams();
        // Height in pixels is rows times (cell height + bottom margin); 2 rows of 29dp + 13dp at
        // density 2 give 2 × (58 + 26) = 168.
        layoutParams.height = rowCount * (mTextHeight + mTextBottomMargin);

    }

    /**
     * Adds one horizontal row holding count cells for items startindex through startindex + count
     * - 1.
     */
    private void addColumnView(LinearLayout ll, int startindex, int count) {
        // The cell width splits what is left after the gaps between columns and the padding on
        // both sides. Width 1080, 4 columns, margin 39 and padding 30 give (1080 - 117 - 60) / 4 =
        // 225 by integer division.
        int myWidth = (mViewWidth - (mColumn - 1) * mTextRightMargin - mHorizontalPadding * 2) / mColumn;

        LinearLayout v1 = new LinearLayout(mContext);
        for (int i = startindex; i < startindex + count; i++) {

            TextView textView = new MSTextView(mContext);
            initTextView(textView, i);
            v1.addView(textView);
            // Params are read after addView, so they are the LinearLayout params the row made for
            // the child, and changing them in place sets the cell size.
            LayoutParams paramsTest = (LayoutParams) textView.getLayoutParams();
            paramsTest.rightMargin = mTextRightMargin;
            paramsTest.width = myWidth;
            paramsTest.height = mTextHeight;
            paramsTest.bottomMargin = mTextBottomMargin;
            // Only the first cell of each row gets the left padding, while every cell, the last
            // included, gets the right margin.
            if (i == startindex) {
                paramsTest.leftMargin = mHorizontalPadding;
            }
            // Appended in item order across all pages, which keeps each mTvList index equal to its
            // mLists index.
            mTvList.add(textView);
        }
        ll.addView(v1);

    }


    /**
     * 初始化小圆点
     */
    private void initCirclePoint(boolean showCircle) {

        if (mPageViews == null || mPageViews.size() == 0) {
            return;
        }

        // Existing dots are removed first so repeated setList calls do not pile them up.
        LinearLayout ll = (LinearLayout) findViewById(R.id.viewGroup);
        ll.removeAllViews();

        // 将小点的集合根据list大小来做初始化
        mImageViews = new ImageView[mPageViews.size()];
        for (int i = 0; i < mPageViews.size(); i++) {
            mImageView = new ImageView(mContext);

            mImageView.setImageResource(R.drawable.dot);


            // 将初始化好的图片加入到数组中
            mImageViews[i] = mImageView;
            // A disabled dot marks the current page, and the first page starts as current.
            mImageViews[i].setEnabled(true);
            // 默认选中第一张图片
            if (i == 0) {
                mImageViews[i].setEnabled(false);
            }
            // 将小点添加到ll中
            ll.addView(mImageViews[i]);

            // Each dot is 6dp square, and every dot after the first sits 20dp after the previous
            // one.
            int dp6 = (int) dip2px(mContext, 6f);
            LayoutParams params = (LayoutParams) mImageView.getLayoutParams();
            params.width = dp6;
            if (i != 0) {
                params.leftMargin = dip2px(mContext, 20f);
            }
            params.height = dp6;
        }

        // showCircle only hides the dot row; the dots are still built and updated on page changes.
        if (showCircle) {
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
        }
    }

    /**
     * Converts dp to pixels by screen density, rounding to nearest by adding 0.5 before
     * truncation; 6dp at density 2.75 gives 16.5 + 0.5, so 17.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 小圆点的图片切换监听类
     */
    private final class AdPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Records the selected page index, then enables every dot and disables only the one
            // for the selected page.
            mAtomicInteger.getAndSet(arg0);
            for (int i = 0; i < mImageViews.length; i++) {
                mImageViews[i].setEnabled(true);
                if (i == arg0) {
                    mImageViews[i].setEnabled(false);
                }
            }
        }

    }

    /**
     * 填充ViewPager的数据适配器
     */
    private static final class AdPageAdapter extends PagerAdapter {

        private List<View> mViews = null;

        /**
         * Holds the prebuilt page views; pages are never recreated, only attached and detached.
         */
        public AdPageAdapter(List<View> views) {
            mViews = views;
        }

        /**
         * Detaches the page view from the pager, while the view stays in mViews to be attached
         * again.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(mViews.get(arg1));
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(mViews.get(arg1), 0);
            // Each page view is its own key object, which isViewFromObject matches by identity.
            return mViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }

    }

    private int mTvBg;

    /**
     * tag is the item's index in mLists; it is stored on the view and parsed back in the click
     * handler to find the item.
     */
    void initTextView(TextView myTextView, final int tag) {
        myTextView.setGravity(Gravity.CENTER);
        myTextView.setTextSize(mTextSize);
        myTextView.setBackgroundResource(mTvBg);
        // The initial selected state and text color come from the model's checked flag, so a
        // rebuild keeps earlier choices.
        myTextView.setSelected(mLists.get(tag).checked);
        if (mLists.get(tag).checked) {
            myTextView.setTextColor(mTextColorSelect);
        } else {
            myTextView.setTextColor(mTextColorUnSelect);
        }
        myTextView.setTag(tag);
        myTextView.setText(mLists.get(tag).name);
        myTextView.setClickable(true);
        myTextView.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               changeStyle(Integer.parseInt(view.getTag().toString()));
                                           }
                                       }
        );
    }

    /**
     * In single-select mode the clicked index becomes the only checked item across all pages, and
     * the listener receives its index, bizId and name. In multi-select mode the item's checked
     * flag is toggled and its view updated, with no listener call.
     */
    final void changeStyle(int index) {
        if (mIsSingleSelected) {
            // 点击后变色
            for (int i = 0; i < mTvList.size(); i++) {
                if (i == index) {
                    mLists.get(i).checked = true;
                    mTvList.get(i).setSelected(true);
                    mTvList.get(i).setTextColor(mTextColorSelect);
                } else {
                    mLists.get(i).checked = false;
                    mTvList.get(i).setSelected(false);
                    mTvList.get(i).setTextColor(mTextColorUnSelect);
                }
            }
            if (mListener != null) {
                mListener.onReturnSelectedBtnData(index, mLists.get(index).bizId, mLists.get(index).name);
            }

        } else {
            if (mLists.get(index).checked) {
                mTvList.get(index).setTextColor(mTextColorUnSelect);
                mLists.get(index).checked = false;
            } else {
                mTvList.get(index).setTextColor(mTextColorSelect);
                mLists.get(index).checked = true;
            }
            mTvList.get(index).setSelected(mLists.get(index).checked);
        }

    }


    public void setListener(CustomFlavorViewPagerListener listener) {
        mListener = listener;
    }

    /**
     * Wraps each string in a new TestModel with only name set; its other fields keep their
     * defaults.
     */
    public static List<TestModel> changeModel(List<String> stringList) {
        List<TestModel> l = new ArrayList<TestModel>();
        for (int i = 0; i < stringList.size(); i++) {
            TestModel t = new TestModel();
            t.name = stringList.get(i);
            l.add(t);
        }
        return l;
    }


}
