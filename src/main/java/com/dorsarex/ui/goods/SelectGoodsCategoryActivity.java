/*
 * Shows the top-level product categories fetched from the server and routes the user's choice.
 * Categories with children open a second-stage picker, and leaf categories go to AddGoodsActivity
 * as JSON. Analytics page tracking brackets onResume and onPause, with one extra event on the
 * first resume only. Back and navigation-bar back both go through doBack, which behaves as a
 * normal back or finishes with a result depending on the isStartByClick extra.
 */
package com.dorsarex.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.CategoryAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Category;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品填写 - 选择类别
 */
public class SelectGoodsCategoryActivity extends BaseActivity {

    private static final String TAG = "good.SelectGoodsCategoryActivity";
    private static final String UM_PAGE_NAME = "seller_addfood_category";
    /**
     * Cleared after the first onResume, so the addfood_category event is sent once per instance.
     */
    private boolean mIsFirstResume = true;

    /**
     * 是否通过点击进入当前的界面
     */
    private boolean mIsStartByClick = false;

    @InjectView(R.id.list_select_category)
    ListView listSelectCategory;

    // 类目列表
    private List<Category> mCategoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_goods_category);
        // 获取传入的参数
        Intent lastIntent = getIntent();
        if (lastIntent != null) {
            Bundle bundle = lastIntent.getExtras();
            // Stays false unless the caller passed the extra; when present, its boolean value is
            // taken.
            if (bundle != null && bundle.get("isStartByClick") != null) {
                mIsStartByClick = lastIntent.getBooleanExtra("isStartByClick", true);
            }
        }

        ButterKnife.inject(this);
        listSelectCategory.setDivider(null);

        // Categories load asynchronously, and the list has no adapter until CategoryCallback
        // succeeds with a non-empty list.
        ApiClient.findAllCategory(this, new CategoryCallback(this));

        mShouldFinished = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and resume are paired with the page end and pause calls in onPause.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent("addfood_category");
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    @Override
    protected void onNavBack() {
        doBack();
    }

    private void doBack() {
        // When started by a tap this is an ordinary back. Otherwise the screen finishes with
        // RESULT_OK and isStartByClick set to false.
        if (mIsStartByClick) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            intent.putExtra("isStartByClick",false);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @OnItemClick(R.id.list_select_category)
    void onCategorySelected(int position) {

        // The position equals the index in mCategoryList because this list has no header view.
        Category category = mCategoryList.get(position);

        // 一级分类
        if (category.categories != null && category.categories.size() != 0) {
            // Passes the whole category, children included, as JSON with its name as the title;
            // this screen stays open beneath it.
            Intent intent = new Intent(this, SelectGoodsCategoryTwoStageActivity.class);
            intent.putExtra("data", JSON.toJSONString(category));
            intent.putExtra("title",category.name);
            startActivity(intent);
        } else {
            // 二级分类
            Intent intent = new Intent(this, AddGoodsActivity.class);
            intent.putExtra("category", JSON.toJSONString(category));
            // CLEAR_TOP together with SINGLE_TOP reuses an AddGoodsActivity already in the task,
            // delivering the category through onNewIntent instead of creating another instance;
            // this picker then finishes.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }

    }

    public class CategoryCallback extends ApiUICallback {

        public CategoryCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object result, Object categoryList) {
            // Results that arrive after the activity has started finishing are ignored.
            if(!isFinishing()) {

                try {

                    if (null == categoryList) {

                        return;
                    }

                    // The payload is cast to ArrayList. An empty list leaves the view without an
                    // adapter, and a payload of the wrong type is logged below.
                    mCategoryList = (ArrayList<Category>) categoryList;

                    if (null != mCategoryList && mCategoryList.size() > 0) {

                        CategoryAdapter categoryAdapter = new CategoryAdapter(SelectGoodsCategoryActivity.this, mCategoryList);
                        listSelectCategory.setAdapter(categoryAdapter);
                    }

                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }

}
