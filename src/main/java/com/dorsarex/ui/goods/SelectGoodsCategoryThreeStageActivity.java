/*
 * Shows the third level of a goods category tree and hands the chosen category back to the
 * add-goods screen. onCreate reads a JSON "data" extra holding a parent Category and a "title"
 * extra, parses the parent, copies its type and parent-name details onto each child, and lists the
 * children below a spacer header. Tapping a row serializes that child to JSON and brings
 * AddGoodsActivity forward, then finishes this screen. onResume and onPause report page start and
 * end to Umeng analytics, and the first resume also logs a one-off event.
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

public class SelectGoodsCategoryThreeStageActivity extends BaseActivity {
    private static final String TAG = "good.SelectGoodsCategoryThreeStageActivity";
    // Umeng页面名称
    private static final String UM_PAGE_NAME = "seller_addfood_category";

    @InjectView(R.id.list_select_category_three_stage) ListView listSelectCategoryThreeStage;

    /**
     * Replaced by the parsed parent's child list; it stays empty when no "data" extra arrives, and
     * then no adapter is set.
     */
    private List<Category> mCategories = new ArrayList<Category>();

    /**
     * Makes the "addfood_category" event fire only on this instance's first resume, not on returns
     * from other screens.
     */
    private boolean mIsFirstResume = true;

    // 数据
    private String mData = null;
    private String mTitle = null;
    private Category mCategory = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods_category_three_stage);
        ButterKnife.inject(this);

        View header = getLayoutInflater().inflate(R.layout.view_13dp_height, listSelectCategoryThreeStage, false);
        // The header is added as not selectable, so it takes list position 0 and shifts every
        // category down by one.
        listSelectCategoryThreeStage.addHeaderView(header, null, false);
        listSelectCategoryThreeStage.setDivider(null);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each extra is read only when its key holds a value, so a missing key leaves the
                // field null.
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
            mCategories = mCategory.categories;

            // Each child inherits the parent's type and gets the parent's pNameValue and name
            // through setPName, so the selected child carries its ancestry when it is serialized.
            for (int i = 0; i < mCategories.size(); i++) {
                Category category = mCategories.get(i);
                category.type = mCategory.type;
                category.setPName(mCategory.pNameValue, mCategory.name);
            }
        }

        if (mCategories != null && mCategories.size() > 0) {
            CategoryAdapter adapter = new CategoryAdapter(getApplicationContext(), mCategories);
            listSelectCategoryThreeStage.setAdapter(adapter);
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

    @OnItemClick(R.id.list_select_category_three_stage) void onCategorySelected(int position) {
        // Position 1 maps to index 0; the header at position 0 is not selectable, so it never
        // reaches this method.
        Category category = mCategories.get(position - 1);
        Intent intent = new Intent(this, AddGoodsActivity.class);
        intent.putExtra("category", JSON.toJSONString(category));

        // 回到栈中已有的添加商品页面，并清除其上的页面
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Together with CLEAR_TOP, this delivers the intent to the AddGoodsActivity already on the
        // stack through onNewIntent instead of recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);

        // Closes this screen as well, which matters when no AddGoodsActivity sits below it and a
        // new one is started.
        finish();
    }
}
