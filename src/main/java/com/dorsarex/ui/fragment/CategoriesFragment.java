/*
 * Builds a two-pane category browser: a scrollable left column with one row per top-level
 * category, and a right pane that shows the selected category's children as square tiles in rows
 * of three, with each child's own children grouped under a caption. onCreateView takes the
 * category list from this fragment first, then from CategoryService's getCategoryList. If both are
 * empty, it registers a listener that rebuilds the left column when the service returns a list,
 * and calls findAllGoodsCategory. Tapping a left row stores its position, redraws the right pane,
 * recolours the rows and scrolls that row toward the middle. Tapping a tile packs the chosen ids
 * into a CategoryBrowseInitInfo and opens the browse screen through ContextTools.
 */
package com.dorsarex.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.model.Category;
import com.dorsarex.model.CategoryBrowseInitInfo;
import com.dorsarex.service.CategoryService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoriesFragment extends BaseFragment implements OnClickListener {

    private static final String TAG = "CategoriesFragment";

    /**
     * Hold the latest selection at each level; the tile click handlers copy them into the
     * CategoryBrowseInitInfo they build, and initData clears them.
     */
    Integer mOneLevelCategoryId;
    Integer mTwoLevelCategoryId;
    Integer mThreeLevelCategoryId;

    LinearLayout layContainerOne;
    LinearLayout layContainerTwo;
    ScrollView sclCategoryOne;

    /**
     * mCategories drives the left column and the row clicks; mIntentCategories is the list handed
     * to the browse screen. Both are assigned together in onCreateView and in the listener.
     */
    List<Category> mCategories = new ArrayList<Category>();
    List<Category> mIntentCategories = new ArrayList<Category>();
    Context mContext = null;
    LayoutInflater inflater = null;
    /**
     * Cached ScrollView height and half-height; zero means not yet measured, so each is computed
     * on first use after layout.
     */
    private int mScrollViewHight = 0;
    private int mScrollViewMiddle = 0;
    /**
     * Parallel arrays indexed by left-row position: mToolsTextViews[i] is the label inside
     * mViews[i]. showLeftView rebuilds both.
     */
    private TextView[] mToolsTextViews;
    private View[] mViews;
    /**
     * Used only when a category has no children: a one-element list holding a copy of the
     * category's name, id and icon, so the category itself renders as one tile.
     */
    private List<Category> mTempTwoList = null;
    private Category mTempTwoCategory = null;
    private static final String UM_PAGE_NAME = "category_index";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener on the service so that a list delivered later does not call
        // showLeftView on this fragment.
        CategoryService.getCategoryService(null).setReturnCategorysDateListener(null);
    }

    private int mScreenWidth = 0;
    int mSelectPosition = 0;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // 5 dp converted to pixels; showTwoView and showThreeView use it as the gap between tiles,
        // so it must be set before showLeftView runs.
        mMarginLengthFiveDp = ContextTools.dip2px(mContext, 5.0f);
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        initUI(view);
        // 获取当前屏幕的分辨率, 只获取宽
        mScreenWidth = ContextTools.getDisplayWidth(mContext);
        Log.i(TAG, "进入onCreateView");
        // Sources are tried in order: the list this fragment already holds, the service's cached
        // list, and finally a request whose result comes back through the listener.
        if (mCategories == null || (mCategories != null && mCategories.size() == 0)) {
            Log.i(TAG, "内存中没有  categories");
            mCategoryService = CategoryService.getCategoryService(null);
            // The listener is set before the request starts, so the result has a receiver whenever
            // the service delivers it.
            mCategoryService.setReturnCategorysDateListener(new CategoryService.ReturnCategorysDateListener() {
                @Override
                public void returnCategoryList(List<Category> lists) {
                    Log.i(TAG, "本地缓存中不存在  网络请求成功");
                    mCategories = lists;
                    mIntentCategories = lists;
                    showLeftView(mCategories);
                }
            });
            // Two separate calls fill the two fields; whether they refer to the same list object
            // depends on the service.
            mCategories = mCategoryService.getCategoryList();
            mIntentCategories = mCategoryService.getCategoryList();
            Log.i(TAG, "从本地缓存中拿  categories");
            if (mCategories != null) {
                showLeftView(mCategories);
                Log.i(TAG, "本地缓存中存在  categories");
            } else {
                Log.i(TAG, "本地缓存中不存在  categories");
                mCategoryService.findAllGoodsCategory(mContext);
            }
        } else {
            Log.i(TAG, "内存中已经存在  categories");
            showLeftView(mCategories);
        }
        UmengAnalyticsHelper.umengEvent("cat_index");
        return view;
    }

    /**
     * Looks up the views used later; the favourite button is routed to this fragment's onClick.
     */
    private void initUI(View view) {
        sclCategoryOne = (ScrollView) view.findViewById(R.id.scl_category_one);
        view.findViewById(R.id.actionbar_categories_bt_favourite).setOnClickListener(this);
        layContainerOne = (LinearLayout) view.findViewById(R.id.lay_container_one);
        layContainerTwo = (LinearLayout) view.findViewById(R.id.lay_container_two);
    }

    /**
     * Resets the selection: all three level ids, the single-tile list, and the left-column
     * position back to row 0.
     */
    private void initData() {
        mTwoLevelCategoryId = null;
        mThreeLevelCategoryId = null;
        mOneLevelCategoryId = null;
        mTempTwoList = null;
        mSelectPosition = 0;
    }

    /**
     * 显示左侧菜单
     *
     * @param categories
     */
    final void showLeftView(List<Category> categories) {
        // Sized to the list so that changeTextColor and changeTextLocation can index by row
        // position.
        mToolsTextViews = new TextView[categories.size()];
        mViews = new View[categories.size()];
        layContainerOne.removeAllViewsInLayout();
        for (int i = 0; i < categories.size(); i++) {
            View view = inflater.inflate(R.layout.item_category_fragment_left_layout, null);
            // The view id is the row index; the click handler reads it back to find the category,
            // and it looks in mCategories, not in the categories argument.
            view.setId(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPosition = v.getId();
                    Category category = mCategories.get(v.getId());
                    if (category != null) {
                        mOneLevelCategoryId = category.id;
                        if (category.name != null) {
                            showRightView(category);
                        }
                        changeTextColor(v.getId());
                        changeTextLocation(v.getId());
                    }
                }
            });
            TextView tv = (TextView) view.findViewById(R.id.text);
            tv.setText(categories.get(i).name);
            layContainerOne.addView(view);
            mToolsTextViews[i] = tv;
            mViews[i] = view;
        }
        // mSelectPosition survives a rebuild, so the earlier selection is re-highlighted. A
        // non-empty list must therefore hold more than mSelectPosition entries.
        if (categories.isEmpty()) {
            return;
        }
        // Restores the highlight and the right pane for the stored position; on a first visit this
        // is row 0.
        changeTextColor(mSelectPosition);
        mOneLevelCategoryId = categories.get(mSelectPosition).id;
        if (categories.get(mSelectPosition) != null) {
            showRightView(categories.get(mSelectPosition));
        }
    }

    /**
     * 显示右侧菜单
     *
     * @param category
     */
    final void showRightView(final Category category) {
        if (category != null) {
            int sevenDP = ContextTools.dip2px(mContext, 7.0f);
            int twentyDP = ContextTools.dip2px(mContext, 20.0f);
            int sixteenDP = ContextTools.dip2px(mContext, 16.0f);
            // Clears the previous category's content, then adds the description, the child tile
            // rows, and one captioned block per child that has children.
            layContainerTwo.removeAllViewsInLayout();
            // 分类描述
            MSTextView tv = new MSTextView(mContext);
            tv.setTextSize(12);
            tv.setTextColor(getResources().getColor(R.color.ms_gray));
            tv.setPadding(sevenDP, sixteenDP, 0, 0);
            tv.setText(category.desc);
            layContainerTwo.addView(tv);
            // Tiles per row. showTwoView and showThreeView hard-code the same 3 when turning a row
            // number into list indices.
            final int numsTwo = 3;
            int count = 0;// 每一行的 item 的个数
            if (category.categories != null) {// 查看有没有二级列表

                // Full rows first, then one partial row. With 7 children: num = 2 rows of 3
                // (indices 0–5), then a remainder of 1 gives count 1 at offset 2 (index 6). With 2
                // children num = 0, so one row of 2 at offset 0. An empty non-null list gives num
                // 0 and count 0, so one empty row is added.
                int num = category.categories.size() / numsTwo;// 判断是几行
                if (num != 0) {
                    for (int i = 0; i < num; i++) {
                        count = numsTwo;// 每3个一个列表
                        showTwoView(category, category.categories, i, count);
                    }

                    if (category.categories.size() % numsTwo != 0) {// 证明余数不为零有一条剩余的
                        count = category.categories.size() - (num * numsTwo);// 计算剩余的个数
                        showTwoView(category, category.categories, num, count);
                    }
                } else {
                    count = category.categories.size(); // 不足3个, 放在一行显示
                    showTwoView(category, category.categories, num, count);
                }

                // Each child with grandchildren gets a caption with its name and a vertical block
                // of grandchild tiles, split 3 per row in the same way as above.
                for (int i = 0; i < category.categories.size(); i++) {
                    if (category.categories.get(i).categories != null && category.categories.get(i).categories.size() != 0) {
                        tv = new MSTextView(mContext);
                        tv.setTextSize(12);
                        tv.setTextColor(getResources().getColor(R.color.ms_gray));
                        tv.setId(i);
                        tv.setPadding(sevenDP, twentyDP, 0, 0);
                        tv.setText(category.categories.get(i).name);
                        layContainerTwo.addView(tv);
                        LinearLayout linearLayout = new LinearLayout(mContext);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);

                        int numThree = category.categories.get(i).categories.size() / numsTwo;
                        if (numThree != 0) {
                            for (int j = 0; j < numThree; j++) {
                                count = numsTwo;
                                showThreeView(linearLayout, category, category.categories.get(i), j, count);
                            }
                            if (category.categories.get(i).categories.size() % numsTwo != 0) {
                                count = category.categories.get(i).categories.size() - numThree * numsTwo;
                                showThreeView(linearLayout, category, category.categories.get(i), numThree, count);
                            }
                        } else {
                            count = category.categories.get(i).categories.size();
                            showThreeView(linearLayout, category, category.categories.get(i), numThree, count);
                        }
                        layContainerTwo.addView(linearLayout);
                    }
                }
            } else {
                // A category without children is shown as a single tile, so tapping it opens the
                // browse screen with this category's id as the level-two id.
                mTempTwoList = new ArrayList<Category>();
                mTempTwoCategory = new Category();
                mTempTwoCategory.name = category.name;
                mTempTwoCategory.id = category.id;
                mTempTwoCategory.icon = category.icon;
                mTempTwoList.add(mTempTwoCategory);
                count = 1;// 每一行的 item 的个数
                showTwoView(category, mTempTwoList, 0, count);
            }
        }
    }

    private int mMarginLengthFiveDp = 0;

    private void showTwoView(final Category category, final List<Category> twoList, int offsets, int count) {
        // 分类图片
        int mGridviewPerLenth = (mScreenWidth * 3 / 4 - 4 * mMarginLengthFiveDp) / 3;
        LinearLayout llTwo = new LinearLayout(mContext);
        // offsets is the row number, so the row covers list indices offsets*3 up to
        // offsets*3+count−1. Each tile's id is its index in twoList, which the click handler reads
        // back.
        for (int i = offsets * 3; i < offsets * 3 + count; i++) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_category_two_level_item, null);
            layout.setId(i);
            llTwo.addView(layout);
            // The tile is inflated without a parent, so its LinearLayout.LayoutParams come from
            // addView; that is why it is added before the margin is set.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            lp.leftMargin = mMarginLengthFiveDp;
            LinearLayout llRoot = (LinearLayout) layout.findViewById(R.id.ui_ll_layout);
            LinearLayout.LayoutParams llRootLp = (LinearLayout.LayoutParams) llRoot.getLayoutParams();
            llRootLp.height = mGridviewPerLenth;
            llRootLp.width = mGridviewPerLenth;
            ImageView ivIcon = (ImageView) layout.findViewById(R.id.fragment_category_gridview_item_icon);
            TextView tvTitle = (TextView) layout.findViewById(R.id.fragment_category_gridview_item_name);
            tvTitle.setText(twoList.get(i).name);
            Utils.loadNetWorkUrlForImageView(twoList.get(i).icon, R.drawable.fragment_category_moren_icon, ivIcon);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hot categories go straight to browse with info the service builds from the
                    // tapped tile's id; all other categories build that info here.
                    if (ContextTools.isHotCategory(category)) {
                        ContextTools.goToCategoryBrowse(mContext, mCategoryService.getCategoryBorw(twoList.get(v.getId()).id));
                    } else {
                        mOneLevelCategoryId = category.id;
                        mTwoLevelCategoryId = twoList.get(v.getId()).id;
                        CategoryBrowseInitInfo categoryInitialInfo = new CategoryBrowseInitInfo();
                        categoryInitialInfo.lists = mIntentCategories;
                        categoryInitialInfo.category = category;
                        // Level 2 is selected unless the tapped child has children. In that case
                        // level 3 is selected and threeLevelCategoryId receives the same level-two
                        // id.
                        categoryInitialInfo.selectedlevel = 2;// 只有二级列表
                        categoryInitialInfo.oneLevelCategoryId = mOneLevelCategoryId;
                        categoryInitialInfo.twoLevelCategoryId = mTwoLevelCategoryId;
                        categoryInitialInfo.selectedCategoryId = mTwoLevelCategoryId;
                        if (hasChild(twoList.get(v.getId()))) {// 有三级列表
                            categoryInitialInfo.selectedlevel = 3;
                            categoryInitialInfo.threeLevelCategoryId = mTwoLevelCategoryId;
                        }
                        ContextTools.goToCategoryBrowse(mContext, categoryInitialInfo);
                    }
                }
            });
        }
        layContainerTwo.addView(llTwo);
    }

    /**
     * Mirrors showTwoView over the grandchildren in twoList.categories, adding the row to the
     * given block instead of layContainerTwo. A click always selects level 3, with the tapped
     * grandchild as the selected id.
     */
    private void showThreeView(LinearLayout linearLayout, final Category category, final Category twoList, int offsets, int count) {
        int mGridviewPerLenth = (mScreenWidth * 3 / 4 - 4 * mMarginLengthFiveDp) / 3;
        LinearLayout llThree = new LinearLayout(mContext);
        for (int k = offsets * 3; k < offsets * 3 + count; k++) {
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_category_three_level_item, null);
            layout.setId(k);
            llThree.addView(layout);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
            lp.leftMargin = mMarginLengthFiveDp;
            LinearLayout llRoot = (LinearLayout) layout.findViewById(R.id.ui_ll_layout);
            LinearLayout.LayoutParams llRootLp = (LinearLayout.LayoutParams) llRoot.getLayoutParams();
            llRootLp.height = mGridviewPerLenth;
            llRootLp.width = mGridviewPerLenth;
            ImageView ivIcon = (ImageView) layout.findViewById(R.id.fragment_category_gridview_item_icon);
            TextView tvTitle = (TextView) layout.findViewById(R.id.fragment_category_gridview_item_name);
            tvTitle.setText(twoList.categories.get(k).name);
            Utils.loadNetWorkUrlForImageView(twoList.categories.get(k).icon, R.drawable.fragment_category_moren_icon, ivIcon);
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOneLevelCategoryId = category.id;
                    mTwoLevelCategoryId = twoList.id;
                    mThreeLevelCategoryId = twoList.categories.get(v.getId()).id;
                    CategoryBrowseInitInfo categoryInitialInfo = new CategoryBrowseInitInfo();
                    categoryInitialInfo.lists = mIntentCategories;
                    categoryInitialInfo.category = category;
                    categoryInitialInfo.selectedlevel = 3;// 三级列表
                    categoryInitialInfo.oneLevelCategoryId = mOneLevelCategoryId;
                    categoryInitialInfo.twoLevelCategoryId = mTwoLevelCategoryId;
                    categoryInitialInfo.threeLevelCategoryId = mThreeLevelCategoryId;
                    categoryInitialInfo.selectedCategoryId = mThreeLevelCategoryId;
                    ContextTools.goToCategoryBrowse(mContext, categoryInitialInfo);
                }
            });
        }
        linearLayout.addView(llThree);
    }

    /**
     * Walks every row: the selected one gets a white background, orange text and an ms_white0
     * divider; the others get transparent, black and the group divider colour. A position outside
     * the range leaves no row selected.
     */
    final void changeTextColor(int position) {
        for (int i = 0; i < mToolsTextViews.length; i++) {
            if (i != position) {
                mViews[i].setBackgroundResource(android.R.color.transparent);
                mToolsTextViews[i].setTextColor(getResources().getColor(R.color.ms_black));
                mViews[i].findViewById(R.id.right_line).setBackgroundColor(getResources().getColor(R.color.ms_group_divider));
            } else {
                mViews[position].setBackgroundResource(android.R.color.white);
                mToolsTextViews[position].setTextColor(getResources().getColor(R.color.ms_orange));
                mViews[i].findViewById(R.id.right_line).setBackgroundColor(getResources().getColor(R.color.ms_white0));
            }
        }
    }

    CategoryService mCategoryService = null;

    /**
     * Measures the string's bounding box with the given paint and returns its left offset plus its
     * width, that is, its right edge in pixels.
     */
    public int getTextWidth(String str, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        int w = rect.left;
        w += rect.width();
        return w;
    }

    @Override
    public void onClick(View v) {
        // Handles only the favourite button; left rows and tiles have their own listeners.
        switch (v.getId()) {
            case R.id.actionbar_categories_bt_favourite:
                ContextTools.goToWantEat(mContext);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Returns the top edge, in pixels, of the window's visible display frame.
     */
    public int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * 切换文字的位置
     *
     * @param position
     */
    final void changeTextLocation(int position) {
        // Scrolls so the row's centre lands at the ScrollView's middle: y = row top − half the
        // view height + half the row height. For a row with top 600 and height 100 in an 800 px
        // view, y = 600 − 400 + 50 = 250. The negative y values of rows near the top are clamped
        // by the ScrollView.
        int y = (mViews[position].getTop() - getScrollViewMiddle() + getViewheight(mViews[position]) / 2);
        sclCategoryOne.smoothScrollTo(0, y);
    }

    /**
     * ScrollView 中间位置
     *
     * @return
     */
    private int getScrollViewMiddle() {
        // While the ScrollView is still unmeasured its height reads 0, so the value is recomputed
        // on the next call. Once it is non-zero it is never refreshed, even if the view is
        // resized.
        if (mScrollViewMiddle == 0) {
            mScrollViewMiddle = getScrollViewheight() / 2;
        }
        return mScrollViewMiddle;
    }

    /**
     * 获取 ScrollView 的高度
     *
     * @return
     */
    private int getScrollViewheight() {
        if (mScrollViewHight == 0) {
            mScrollViewHight = sclCategoryOne.getBottom() - sclCategoryOne.getTop();
        }
        return mScrollViewHight;
    }

    /**
     * view的高度
     *
     * @param v
     * @return
     */
    private int getViewheight(View v) {
        return v.getBottom() - v.getTop();
    }

    /**
     * 判断 一级列表有没有二级列表
     *
     * @param category
     * @return
     */
    public boolean hasChild(Category category) {
        // True only for a non-null category whose child list is non-null and non-empty.
        if (category != null && category.categories != null && category.categories.size() > 0) {
            return true;
        }
        return false;
    }


}
