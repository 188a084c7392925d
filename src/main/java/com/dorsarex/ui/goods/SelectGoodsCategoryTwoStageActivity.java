/*
 * Shows the second level of a goods category tree. onCreate parses a JSON "data" extra into a
 * parent Category, passes the parent's type and name details on to each child, and lists the
 * children below a spacer header, with the "title" extra as the screen title. Tapping a category
 * that has no children returns it as JSON to the AddGoodsActivity already on the stack and
 * finishes this screen. Tapping one that has children opens SelectGoodsCategoryThreeStageActivity
 * with that category as its data, and this screen stays open. Umeng page timing and a first-resume
 * event are reported from onResume and onPause.
 */
package com.dorsarex.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.CategoryAdapter;
import com.dorsarex.model.Category;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodsCategoryTwoStageActivity extends BaseActivity {
    private static final String TAG = "good.SelectGoodsCategoryTwoStageActivity";
    // Umeng页面名称
    private static final String UM_PAGE_NAME = "seller_addfood_category";

    @InjectView(R.id.list_select_category_two_stage) ListView listSelectCategoryTwoStage;

    /**
     * Holds the parsed parent's children once data arrives; if it stays empty, no adapter is
     * attached.
     */
    private List<Category> mCategoryList = new ArrayList<Category>();

    /**
     * Limits the "addfood_category" event to the first resume of this instance.
     */
    private boolean mIsFirstResume = true;

    // 数据
    private String mData = null;
    private String mTitle = null;
    private Category mCategory = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods_category_two_stage);
        ButterKnife.inject(this);

        View header = getLayoutInflater().inflate(R.layout.view_13dp_height, listSelectCategoryTwoStage, false);
        // A non-selectable header occupies position 0, so click positions are one higher than list
        // indexes.
        listSelectCategoryTwoStage.addHeaderView(header, null, false);
        listSelectCategoryTwoStage.setDivider(null);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("data") != null) {
                    mData = intent.getStringExtra("data");
                }
                if (bundle.get("title") != null) {
                    mTitle = intent.getStringExtra("title");
                }
            }
        }

        setTitle(mTitle);

        if (mData != null) {
            mCategory = JSON.parseObject(mData, Category.class);
            mCategoryList = mCategory.categories;

            // Children are stamped with the parent's type and name details before any of them is
            // serialized, so the three-stage screen receives a category whose own children can
            // inherit them in turn.
            for (int i = 0; i < mCategoryList.size(); i++) {
                Category category = mCategoryList.get(i);
                category.type = mCategory.type;
                category.setPName(mCategory.pNameValue, mCategory.name);
            }
        }

        if (mCategoryList != null && mCategoryList.size() > 0) {
            CategoryAdapter adapter = new CategoryAdapter(getApplicationContext(), mCategoryList);
            listSelectCategoryTwoStage.setAdapter(adapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    @OnItemClick(R.id.list_select_category_two_stage) void onCategorySelected(int position) {
        // The minus one skips the header, so position 1 is the first category.
        Category category = mCategoryList.get(position - 1);
        // A null or empty child list marks a final category that can be chosen directly.
        if (category.categories == null || category.categories.size() == 0) {
            Intent intent = new Intent(this, AddGoodsActivity.class);
            intent.putExtra("category", JSON.toJSONString(category));

            // 回到栈中已有的添加商品页面，并清除其上的页面
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With CLEAR_TOP, this reuses the existing AddGoodsActivity through onNewIntent
            // instead of recreating it.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, SelectGoodsCategoryThreeStageActivity.class);
            // The whole category, including its children, is sent as JSON, and its name becomes
            // the next screen's title.
            intent.putExtra("data", JSON.toJSONString(category));
            intent.putExtra("title", category.name);
            // This screen is not finished, so pressing back on the next level returns here; when
            // that level later starts AddGoodsActivity with CLEAR_TOP, any screens stacked above
            // AddGoodsActivity, this one included, are cleared.
            startActivity(intent);
        }
    }
}
