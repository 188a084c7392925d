/*
 * Holds the goods category tree and a category-to-flow-type map as a process-wide singleton,
 * caching both as JSON in AppConfig and keeping the category tree in memory as well.
 * findAllGoodsCategory and queryDefaultFlowMap fetch from the server; their callbacks save
 * non-empty results, and the category callback also pushes the new list to the registered
 * listener. Readers such as getCurCategory and getCategoryBorw load the cached tree lazily, search
 * up to three levels, and build a browse description holding the selected category and its
 * ancestors. getCategoryService must supply a context before any save or load, since both use the
 * stored application context.
 */
package com.dorsarex.service;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.AppConfig;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Category;
import com.dorsarex.model.CategoryBrowseInitInfo;
import com.dorsarex.model.CategoryInfo;
import com.dorsarex.model.CategoryParentBO;
import com.dorsarex.utils.ContextTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CategoryService {
    // Log标签
    static final String TAG = "CategoryService";
    // 上下文
    private Context mContext = null;

    /**
     * Storage keys under which the category tree and the flow map are written as JSON strings.
     */
    static final String CATEGORY_INFO_KEY = "com.dorsarex.category.data";
    static final String FLOW_MAP_INFO_KEY = "com.dorsarex.flowmap.data";

    /**
     * Only one listener is held; setReturnCategorysDateListener replaces it, and it is called only
     * when a non-empty category list arrives.
     */
    private ReturnCategorysDateListener mReturnDateListener = null;

    /**
     * Shared instance created on first getCategoryService call and reused for the rest of the
     * process.
     */
    private static CategoryService sCategoryService;

    private CategoryInfo mCategoryInfo = null;

    /**
     * 获取CategoryService单例
     *
     */
    public static CategoryService getCategoryService(Context context) {

        // The application context is stored rather than the caller's, so the singleton keeps no
        // reference to an activity.
        if (sCategoryService == null) {
            sCategoryService = new CategoryService();
            sCategoryService.mContext = context != null ? context.getApplicationContext() : null;
        }

        // A first call with a null context leaves mContext null; this lets a later call with a
        // real context fill it in.
        if (sCategoryService.mContext == null) {
            sCategoryService.mContext = context != null ? context.getApplicationContext() : null;
        }

        return sCategoryService;
    }

    /**
     * Handles the category response: persists it and notifies the listener, but only for a
     * non-empty list.
     */
    public class CategoryCallback extends ApiUICallback {

        public CategoryCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse apiResp, Object postEntity, Object retCodeEnum) {
            try {

                // This local shadows the field; the field itself is updated inside
                // saveCategoryInfo.
                CategoryInfo mCategoryInfo = (CategoryInfo) retCodeEnum;
                // An empty or missing list is ignored, so the previously cached tree and the
                // listener's data stay as they were.
                if (mCategoryInfo != null && mCategoryInfo.categoryBOs != null && mCategoryInfo.categoryBOs.size() != 0) {
                    saveCategoryInfo(mCategoryInfo);
                    if (mReturnDateListener != null) {
                        mReturnDateListener.returnCategoryList(mCategoryInfo.categoryBOs);
                    }
                }
            } catch(Exception e){
                MsSdkLog.e(TAG,e.toString());
            }
        }
    }

    /**
     * 描述：分类列表
     *
     * @param context 上下文

     */

    public void findAllGoodsCategory(Context context) {
        // Sends the key of the cached data, or null when nothing has been cached yet.
        ApiClient.findAllGoodsCategory(context, getCategoryKey(), new CategoryCallback(context));
    }

    /**
     * Writes the JSON snapshot to AppConfig first, then replaces the in-memory copy, so later
     * reads skip parsing.
     */
    private void saveCategoryInfo(CategoryInfo categoryInfo) {
        if (categoryInfo != null) {
            AppConfig mAppConfig = AppConfig.getAppConfig(mContext.getApplicationContext());
            mAppConfig.set(CATEGORY_INFO_KEY,
                    JSON.toJSONString(categoryInfo));
            mCategoryInfo = categoryInfo;
        }
    }

    /**
     * Lazy load: parses the stored JSON only while the in-memory copy is null; a parse failure is
     * logged and leaves it null, so the next call tries again.
     */
    private CategoryInfo getCategoryInfo() {
        if (mCategoryInfo == null) {
            try {
                AppConfig mAppConfig = AppConfig.getAppConfig(mContext.getApplicationContext());
                mCategoryInfo = JSON.parseObject(mAppConfig.get(CATEGORY_INFO_KEY),
                        CategoryInfo.class);
            }catch (Exception e){
                MsSdkLog.e(TAG, e.toString());
            }
        }
        return mCategoryInfo;
    }

    /**
     * Returns the cached top-level list itself, or null when nothing is cached.
     */
    public List<Category> getCategoryList() {
        CategoryInfo categoryInfo = getCategoryInfo();
        if (categoryInfo != null && categoryInfo.categoryBOs != null) {
            return categoryInfo.categoryBOs;
        } else {
            return null;
        }
    }

    private String getCategoryKey() {
        CategoryInfo categoryInfo = getCategoryInfo();
        if (categoryInfo != null) {
            return categoryInfo.categoryKey;
        } else {
            return null;
        }
    }

    /**
     * Depth-first search over at most three levels (top, children, grandchildren), returning the
     * first node whose id equals the argument, or null.
     */
    public Category getCurCategory(Integer id) {

        Category cate = null;
        CategoryInfo categoryInfo = getCategoryInfo();
        if (categoryInfo != null && categoryInfo.categoryBOs != null) {
            List<Category> cateList = categoryInfo.categoryBOs;
            if(cateList.size() == 0){
                return null;
            }

            // When the first top-level entry is the hot category it is skipped, so ids under it
            // are never matched from the top level.
            int index = 0;
            // 判断是否热门
            if (ContextTools.isHotCategory(cateList.get(index))) {
                index++;
            }
            // For each top-level node: check it, then each child, then each grandchild before
            // moving on to the next top-level node.
            for (; index < cateList.size(); index++) {
                cate = cateList.get(index);
                if (cate.id.equals(id)) {
                    return cate;
                }
                List<Category> cateList2 = cate.categories;
                if (cateList2 != null) {
                    for (int index2 = 0; index2 < cateList2.size(); index2++) {
                        cate = cateList2.get(index2);
                        if (cate.id.equals(id)) {
                            return cate;
                        }
                        List<Category> cateList3 = cate.categories;
                        if (cateList3 != null) {
                            for (int index3 = 0; index3 < cateList3.size(); index3++) {
                                cate = cateList3.get(index3);
                                if (cate.id.equals(id)) {
                                    return cate;
                                }
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * True only when the found category has a non-empty children list; an unknown id gives false.
     */
    private boolean hasChild(Integer id) {
        Category category = getCurCategory(id);
        if (category != null && category.categories != null) {
            if (category.categories.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the given object or a new one when null; a null category yields an object with all
     * fields left null.
     */
    private CategoryParentBO category2CategoryParentBO(CategoryParentBO categoryParentBO, Category category) {
        boolean needToCreate = categoryParentBO == null;
        if(needToCreate){
            categoryParentBO = new CategoryParentBO();
        }
        if (category != null) {
            categoryParentBO.id = category.id;
            categoryParentBO.name = category.name;
            categoryParentBO.level = category.level;
            categoryParentBO.pid = category.pid;
        }
        return categoryParentBO;
    }

    /**
     * Builds the ancestor chain for the id, then lets the private overload turn it into browse
     * info; an unknown id produces an empty chain object.
     */
    public CategoryBrowseInitInfo getCategoryBorw(Integer id) {
        CategoryParentBO categoryBO = null;

        CategoryInfo categoryInfo = getCategoryInfo();
        Category category = getCurCategory(id);

        // Converts the found category first; its parent links are attached below according to its
        // level.
        categoryBO = category2CategoryParentBO(categoryBO, category);

        if (categoryInfo != null && categoryInfo.categoryBOs != null && category != null) {
            switch (category.level) {
                case 1:
                    break;
                // Level 2: the parent is found among the top-level entries by matching pid.
                case 2:
                    for (int i = 0; i < categoryInfo.categoryBOs.size(); i++) {
                        Category cate = categoryInfo.categoryBOs.get(i);
                        if (category.pid.equals(cate.id)) {
                            categoryBO.parent = category2CategoryParentBO(null,cate);
                            break;
                        }
                    }
                    break;
                // Level 3: scans each top-level node's children for the one whose id equals pid,
                // linking both that child and its top-level owner as parents.
                case 3:
                    for (int i = 0; i < categoryInfo.categoryBOs.size(); i++) {
                        Category cate = categoryInfo.categoryBOs.get(i);
                        if (cate.categories != null) {
                            for (int j = 0; j < cate.categories.size(); j++) {
                                Category cate2 = cate.categories.get(j);
                                if (category.pid.equals(cate2.id)) {
                                    categoryBO.parent = category2CategoryParentBO(null,cate2);
                                    categoryBO.parent.parent = category2CategoryParentBO(null,cate);
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // The chain's head is the selected category, and parents are linked through the parent
        // field.
        return getCategoryBorw(categoryBO);
    }

    /**
     * Turns an ancestor chain into browse info: top-level category, selected id and level,
     * per-level ids, full list and direct parent.
     */
    private CategoryBrowseInitInfo getCategoryBorw(CategoryParentBO categoryParentBO) {
        CategoryInfo categoryInfo = getCategoryInfo();
        CategoryBrowseInitInfo categoryBorw = new CategoryBrowseInitInfo();

        // 收集从当前分类到顶层分类的链
        List<CategoryParentBO> categoryParentBOs = new ArrayList<>();
        // Walks up the parent links; for a level-3 chain C→B→A the list becomes [C, B], and A is
        // added after the loop, giving [C, B, A].
        CategoryParentBO parentBO = categoryParentBO;
        while (parentBO != null && parentBO.parent != null) {
            categoryParentBOs.add(parentBO);
            parentBO = parentBO.parent;
        }
        // The topmost node is always appended, so a chain with no parent gives a one-element list
        // holding the node itself.
        categoryParentBOs.add(parentBO);

        if (categoryInfo != null && categoryInfo.categoryBOs != null) {
            for (int i = 0; i < categoryInfo.categoryBOs.size(); i++) {
                Category cate = categoryInfo.categoryBOs.get(i);
                // The last element is the root ancestor, matched against the top-level entries to
                // pick the top-level category.
                if (categoryParentBOs.size() > 0 && cate.id.equals(categoryParentBOs.get(categoryParentBOs.size() - 1).id)) {
                    categoryBorw.category = cate;
                    break;
                }
            }
        }

        // Checks whether the selected category has children, which moves the selection down one
        // level below.
        boolean hasChild = hasChild(categoryParentBO.id);
        categoryBorw.selectedCategoryId = categoryParentBO.id;
        categoryBorw.selectedlevel = categoryParentBO.level;
        categoryBorw.lists = getCategoryList();

        if (categoryParentBO.level != null) {
            switch (categoryParentBO.level) {
                case 1:
                    categoryBorw.twoLevelCategoryId = categoryParentBO.id;
                    categoryBorw.oneLevelCategoryId = categoryParentBO.id;
                    // A level-1 category with children is shown as selected at level 2 under its
                    // own id.
                    if(hasChild){
                        categoryBorw.twoLevelCategoryId = categoryParentBO.id;
                        categoryBorw.selectedlevel = 2;
                    }
                    break;
                case 2:
                    categoryBorw.twoLevelCategoryId = categoryParentBO.id;
                    categoryBorw.oneLevelCategoryId = categoryParentBO.pid;
                    // A level-2 category with children also fills the third-level id with its own
                    // id and selects level 3.
                    if (hasChild) {
                        categoryBorw.threeLevelCategoryId = categoryParentBO.id;
                        categoryBorw.selectedlevel = 3;
                    }
                    break;
                case 3:
                    // Needs both parent links that getCategoryBorw(Integer) sets for level 3.
                    categoryBorw.oneLevelCategoryId = categoryParentBO.parent.parent.id;
                    categoryBorw.twoLevelCategoryId = categoryParentBO.parent.id;
                    categoryBorw.threeLevelCategoryId = categoryParentBO.id;
                    break;
            }
        }

        // Null for top-level categories and unknown ids, since no parent was linked.
        categoryBorw.parentCategory = categoryParentBO.parent;
        return categoryBorw;
    }

    /**
     * 描述：返回http请求数据到Activity接口
     *
     * @param returnDateListener
     */
    public void setReturnCategorysDateListener(CategoryService.ReturnCategorysDateListener returnDateListener) {
        mReturnDateListener = returnDateListener;
    }

    /**
     * 返回http请求数据到Activity接口
     */
    public interface ReturnCategorysDateListener {
        public void returnCategoryList(List<Category> categoryList);
    }

    public void queryDefaultFlowMap(Context context) {
        ApiClient.queryDefaultFlowMap(context, new QueryDefaultFlowMapCallback(context));
    }

    public class QueryDefaultFlowMapCallback extends ApiUICallback {

        public QueryDefaultFlowMapCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse apiResp, Object postEntity, Object retCodeEnum) {
            try {
                // The response body is expected as a map from category id text to flow type.
                Map<String, Integer> mFlowMap = (Map<String, Integer>) retCodeEnum;
                if (mFlowMap != null && mFlowMap.size() != 0) {
                    saveFlowMap(mFlowMap);
                }
            }catch (Exception e){
                MsSdkLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Overwrites the stored map as one JSON string; nothing is merged with the previous value.
     */
    public void saveFlowMap(Map<String, Integer> flowMap) {
        AppConfig mAppConfig = AppConfig.getAppConfig(mContext.getApplicationContext());
        mAppConfig.set(FLOW_MAP_INFO_KEY,
                JSON.toJSONString(flowMap));
    }

    public Map<String, Integer> getFlowMap() {
        Map<String, Integer> mFlowMap = null;
        try {
            AppConfig mAppConfig = AppConfig.getAppConfig(mContext.getApplicationContext());
            // A missing key or bad JSON is logged and gives null.
            mFlowMap = JSON.parseObject(mAppConfig.get(FLOW_MAP_INFO_KEY),
                    Map.class);
        }catch (Exception e){
            MsSdkLog.e(TAG, e.toString());
        }
        return mFlowMap;
    }

    /**
     * Keys are id text, so id 12 is looked up as "12"; a null id or no stored map returns null.
     */
    public Integer getFlowTypeByCategoryId(Integer id) {
        Map<String, Integer> mFlowMap = getFlowMap();
        if (mFlowMap == null || id == null) {
            return null;
        } else {
            return mFlowMap.get(id.toString());
        }
    }
}
