/*
 * Builds a scrolling category page: each top-level category gets a header with name, description
 * and icon plus a four-column grid of its children, and each child that has children of its own
 * gets a colored section with a grid of those. Categories come from memory when already loaded,
 * otherwise from CategoryService's cached list, otherwise from a network request whose listener
 * fills the page later. Tapping a grid cell fills a CategoryBrowseInitInfo naming the selected
 * levels and opens the browse screen; the favourite button opens another screen. Page start and
 * end are reported to Umeng on resume and pause.
 */
package com.dorsarex.ui.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Category;
import com.dorsarex.model.CategoryBrowseInitInfo;
import com.dorsarex.model.homePageModel.ChannelItemInfo;
import com.dorsarex.service.CategoryService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.util.UmengAnalyticsHelper;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoriesFragment2 extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "CategoriesFragment2";

    private static final String UM_PAGE_NAME = "category_index";

    private LinearLayout fragmentll;
    private ScrollView scrollView;
    private int screenWidth;
    /**
     * Kept across view recreation of the same fragment instance; when non-empty, onCreateView
     * redraws from it without asking the service.
     */
    List<Category> categories = new ArrayList<Category>();
    /**
     * Full list handed to the browse screen as its lists, and searched for the top-level parent of
     * a tapped third-level cell.
     */
    List<Category> intentCategories = new ArrayList<Category>();

    Context mContext = null;
    LayoutInflater inflater = null;
    ViewGroup container = null;
    CategoryService categoryService = null;
    private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int FP = ViewGroup.LayoutParams.FILL_PARENT;
    /**
     * Cells per grid row; drives the row count, the cell index and the cell width.
     */
    private final int COL_NUM = 4;

    /**
     * Read once at construction; when non-null, top-level icons come only from matching channel
     * entries.
     */
    private List<ChannelItemInfo> mChannelInfo = DorsarexApp.getChannelInfo();

    //附近热门 + 8大分类 id
    private HashMap<Integer, Integer> mCategoryColorMap = new HashMap();

    /**
     * Written by the cell click handler just before they are copied into the browse info.
     */
    Integer oneLevelCategoryId;
    Integer twoLevelCategoryId;
    Integer threeLevelCategoryId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Removes the listener set in onCreateView so a later reply is not delivered to this
        // fragment.
        CategoryService.getCategoryService(null).setReturnCategorysDateListener(null);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Keyed by top-level category id; setTwoLevelSelector unboxes the looked-up color, so
        // every top-level id that has a grandchild section must be present here.
        mCategoryColorMap.put(4, 0xffffd75d);
        mCategoryColorMap.put(3, 0xffffbf86);
        mCategoryColorMap.put(1, 0xfff1ba80);
        mCategoryColorMap.put(13, 0xff9cbffe);
        mCategoryColorMap.put(5, 0xff79e294);
        mCategoryColorMap.put(2, 0xfffe9db5);
        mCategoryColorMap.put(7, 0xffb1dd72);
        mCategoryColorMap.put(6, 0xfffa9696);
        mCategoryColorMap.put(8, 0xfffe8294);


        // Kept because showCatrgory may run later from the network listener and inflates with this
        // inflater.
        this.inflater = inflater;
        this.container = container;
        View view = inflater.inflate(R.layout.fragment_categories_2, container, false);
        initUI(view);
        // Must be set before any showCatrgory call below, which sizes grid cells from it.
        screenWidth = ContextTools.getDisplayWidth(mContext);
        Log.i(TAG, "进入onCreateView");
        if (categories != null && (categories != null && categories.size() != 0)) {
            Log.i(TAG, "内存中已经存在  categories");
            showCatrgory(categories);
        } else {
            Log.i(TAG, "内存中没有  categories");
            categoryService = CategoryService.getCategoryService(null);
            // Registered before reading the cache so the reply to findAllGoodsCategory below is
            // caught.
            categoryService.setReturnCategorysDateListener(new CategoryService.ReturnCategorysDateListener() {
                @Override
                public void returnCategoryList(List<Category> categorys) {
                    Log.i(TAG, "本地缓存中不存在  网络请求成功");
                    categories = categorys;
                    intentCategories = categorys;
                    showCatrgory(categories);
                }
            });
            categories = categoryService.getCategoryList();
            intentCategories = categoryService.getCategoryList();
            Log.i(TAG, "从本地缓存中拿  categories");
            // Only a null cache triggers the network request; an empty non-null list draws nothing
            // and requests nothing.
            if (categories != null) {
                showCatrgory(categories);
                Log.i(TAG, "本地缓存中存在  categories");
            } else {
                Log.i(TAG, "本地缓存中不存在  categories");
                categoryService.findAllGoodsCategory(mContext);
            }
        }
        MsSdkLog.d(TAG,"==================UmengAnalyticsHelper event_cat_index");
        // Sent every time the view is created, including recreation from memory.
        UmengAnalyticsHelper.UmengEvent("cat_index");
        return view;
    }

    private void initUI(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.tools_scrlllview);
        view.findViewById(R.id.actionbar_categories_bt_favourite).setOnClickListener(this);
        fragmentll = (LinearLayout) view.findViewById(R.id.tools);
    }

    private void initData() {
        // 1级分类
        oneLevelCategoryId = null;
        twoLevelCategoryId = null;
        threeLevelCategoryId = null;
    }

    /**
     * 设置顶层Ui的数据
     *
     */
    private void setTopLevelSelector(Category category, View view) {
        // Empty name or description leaves the layout's own text.
        CircleImageView cis = (CircleImageView) view.findViewById(R.id.imv_category_icon);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_category_name);
        TextView tvTip = (TextView) view.findViewById(R.id.tv_category_tip);
        if (!TextUtils.isEmpty(category.name)) {
            tvTitle.setText(category.name);
        }
        if (!TextUtils.isEmpty(category.desc))
            tvTip.setText(category.desc);
        // 附近热门
        if(ContextTools.isHotCategory(category)){
            Utils.loadNativeImageForImageView(R.drawable.home_category_hot, cis);
        }else{
            if(mChannelInfo != null){
                for(int i=0; i<mChannelInfo.size(); i++){
                    // Assumes category.id is non-null.
                    if(mChannelInfo.get(i).relativeId != null && mChannelInfo.get(i).relativeId.intValue() == category.id.intValue()){
                        Utils.loadNetWorkUrlForImageView(mChannelInfo.get(i).icon, R.drawable.fragment_category_moren_icon, cis);
                        break;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(category.icon)) {
                    Utils.loadNetWorkUrlForImageView(category.icon, R.drawable.fragment_category_moren_icon, cis);
                }
            }
        }
    }

    private void setTwoLevelSelector(Category oneCategory, Category category, View view) {
        TextView tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
        if (!TextUtils.isEmpty(category.name))
            tv_category_name.setText(category.name);

        View color = view.findViewById(R.id.v_category_color);
        // The swatch background in the layout must be a GradientDrawable; it takes the color of
        // the top-level category, not of this one.
        GradientDrawable bgShape = (GradientDrawable) color.getBackground();
        bgShape.setColor(mCategoryColorMap.get(oneCategory.id));
    }

    /**
     * 显示分类
     *
     * @param categories
     */
    final void showCatrgory(List<Category> categories) {
        // Sections are appended in list order after whatever fragmentll already holds; a null or
        // empty list adds nothing.
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                final Category oneCategory = categories.get(i);
                // One header-plus-grid view per top-level category.
                View v = inflater.inflate(R.layout.layout_catergory_level_two, null);
                fragmentll.addView(v);
                setTopLevelSelector(oneCategory, v);
                List<Category> onelevelCategorys = oneCategory.categories;
                LinearLayout linearlayout = (LinearLayout) v.findViewById(R.id.lay_category_level_two);
                // 如果2级分类为空，那么把一级分类做为二级分类的第一条
                if (onelevelCategorys == null) {
                    onelevelCategorys = new ArrayList<>();
                    Category category = new Category();
                    category.name = oneCategory.name;
                    category.id = oneCategory.id;
                    category.icon = oneCategory.icon;
                    category.type = oneCategory.type;
                    category.desc = oneCategory.desc;
                    category.level = oneCategory.level;
                    // Always null here, because this branch runs only when oneCategory.categories
                    // is null, so the loop below adds no section for the copy.
                    category.categories = oneCategory.categories;
                    category.pid = oneCategory.pid;
                    onelevelCategorys.add(category);
                }
                showChildCategory(linearlayout, onelevelCategorys, oneCategory);
                // 显示二级分类下的三级分类
                for (int j = 0; j < onelevelCategorys.size(); j++) {
                    Category towLevelCategory = onelevelCategorys.get(j);
                    List<Category> towlevelCategorys = towLevelCategory.categories;
                    // Only second-level categories with at least one child get a colored section;
                    // that grid's tags carry the second-level category as parent.
                    if (towlevelCategorys != null && towlevelCategorys.size() > 0) {
                        View view = inflater.inflate(R.layout.layout_catergory_level_three,
                                null);
                        LinearLayout towlevelLinearLayout = (LinearLayout) view
                                .findViewById(R.id.lay_category_level_three);
                        fragmentll.addView(view);
                        setTwoLevelSelector(oneCategory, onelevelCategorys.get(j), view);
                        showChildCategory(towlevelLinearLayout, towlevelCategorys, towLevelCategory);
                    }
                }
            }
        }
    }

    private void showChildCategory(LinearLayout linearlayout, List<Category> onelevelCategorys, final Category oneContentIndex) {
        // Rows is the ceiling of count / COL_NUM: 6 children give 6 % 4 = 2, so 6 / 4 + 1 = 2
        // rows; 8 give 2; 0 give none.
        int rows = onelevelCategorys.size() % COL_NUM == 0 ? onelevelCategorys.size() / COL_NUM : onelevelCategorys.size() / COL_NUM + 1;
        for (int i = 0; i < rows; i++) {

            LinearLayout linear = new LinearLayout(mContext);
            // Added before getLayoutParams because the parent supplies default layout params on
            // addView; a new view has none before that.
            linearlayout.addView(linear);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear
                    .getLayoutParams();
            params.topMargin = 1;
            params.width = FP;
            params.height = WC;
            linear.setOrientation(LinearLayout.HORIZONTAL);
            linear.setLayoutParams(params);
            for (int j = 0; j < COL_NUM; j++) {

                // Each row always gets COL_NUM buttons; with 6 children, indexes 6 and 7 are blank
                // cells with no tag, and their clicks are ignored.
                Button row = new MSButton(mContext);
                row.setTextSize(12);
                row.setTextColor(mContext.getResources().getColor(R.color.ms_most_black));
                row.setBackgroundResource(R.drawable.row_pressed2);
                linear.addView(row);
                int index = i * COL_NUM + j;
                if (index <= onelevelCategorys.size() - 1) {
                    Category onelevelCategory = onelevelCategorys.get(index);
                    if (!TextUtils.isEmpty(onelevelCategory.name))
                        row.setText(onelevelCategory.name);
                    // Tag is [parent, child]; the parent is the top-level category for header
                    // grids and the second-level one for section grids.
                    ArrayList tag = new ArrayList(2);
                    tag.add(oneContentIndex);
                    tag.add(onelevelCategory);
                    row.setTag(tag);
                }
                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) row
                        .getLayoutParams();

                // Three 1 px right margins sit between four cells, hence the minus 3; with a 1080
                // px screen and 20 dp as 60 px, (1080 - 60 - 3) / 4 = 254 px.
                params2.width = (screenWidth - ContextTools.dip2px(mContext, 20) - 3) / COL_NUM;
                params2.height = ContextTools.dip2px(mContext, 40);
                if (j != (COL_NUM -1)) {
                    params2.rightMargin = 1;
                }
                params2.gravity = Gravity.CENTER;
                row.setLayoutParams(params2);
                row.setPadding(0, 0, 0, 0);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null) {
                            ArrayList tag = (ArrayList) v.getTag();
                            Category categoryOne = (Category) tag.get(0);
                            Category categoryOther = (Category) tag.get(1);
                            // Children of the hot category take their browse info straight from
                            // the service by the child's id.
                            if (ContextTools.isHotCategory(categoryOne)) {// 附近热门也显示默认的视图
                                ContextTools.goToCategoryBrowse(mContext,
                                            categoryService.getCategoryBorw(categoryOther.id));
                            } else if (1 == categoryOther.level || 2 == categoryOther.level) {
                                oneLevelCategoryId = categoryOne.id;
                                twoLevelCategoryId = categoryOther.id;
                                CategoryBrowseInitInfo categoryBrowseInitInfo = new CategoryBrowseInitInfo();
                                categoryBrowseInitInfo.lists = intentCategories;
                                categoryBrowseInitInfo.category = categoryOne;
                                categoryBrowseInitInfo.selectedlevel = 2;
                                categoryBrowseInitInfo.oneLevelCategoryId = oneLevelCategoryId;
                                categoryBrowseInitInfo.twoLevelCategoryId = twoLevelCategoryId;
                                categoryBrowseInitInfo.selectedCategoryId = twoLevelCategoryId;
                                // 如果有子级就展开到子级
                                if (hasChild(categoryOther)) {
                                    categoryBrowseInitInfo.selectedlevel = 3;
                                    categoryBrowseInitInfo.threeLevelCategoryId = twoLevelCategoryId;
                                }
                                ContextTools.goToCategoryBrowse(mContext, categoryBrowseInitInfo);
                            } else if (3 == categoryOther.level) {
                                oneLevelCategoryId = categoryOne.pid;
                                twoLevelCategoryId = categoryOne.id;
                                threeLevelCategoryId = categoryOther.id;
                                CategoryBrowseInitInfo categoryBrowseInitInfo = new CategoryBrowseInitInfo();
                                categoryBrowseInitInfo.lists = intentCategories;
                                Category tempCategoryOne = null;
                                for (Category category : intentCategories) {
                                    // Assumes categoryOne.pid and every category id are non-null.
                                    if (category.id.intValue() == categoryOne.pid.intValue()) {
                                        tempCategoryOne = category;
                                        break;
                                    }
                                }
                                categoryBrowseInitInfo.category = tempCategoryOne;
                                categoryBrowseInitInfo.selectedlevel = 3;
                                categoryBrowseInitInfo.oneLevelCategoryId = oneLevelCategoryId;
                                categoryBrowseInitInfo.twoLevelCategoryId = twoLevelCategoryId;
                                categoryBrowseInitInfo.threeLevelCategoryId = threeLevelCategoryId;
                                categoryBrowseInitInfo.selectedCategoryId = threeLevelCategoryId;
                                ContextTools.goToCategoryBrowse(mContext, categoryBrowseInitInfo);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 收藏
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_categories_bt_favourite:
                // Favourite button opens the saved-items screen.
                ContextTools.goToWantEat(mContext);

                break;

            default:
                break;
        }
    }

    /**
     * 是否有子元素
     *
     * @param c
     */
    public boolean hasChild(Category c) {
        // Null-safe: a null category or null or empty child list counts as no children.
        if (c != null && c.categories != null && c.categories.size() > 0) {
            return true;
        }
        return false;
    }
}
