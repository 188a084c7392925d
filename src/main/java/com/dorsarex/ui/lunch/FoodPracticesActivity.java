/*
 * Shows the details of one lunch menu item: a picture pager, a spiciness indicator, ingredients
 * and a description. onCreate inflates the layout, binds fields with ButterKnife, styles them in
 * initUI, then parses the "key_intent_data" JSON into LunchMenuListItemInfo for setData. Any
 * section with no data is hidden together with its title. If the extra is absent or parses to
 * null, the views keep their layout defaults.
 */
package com.dorsarex.ui.lunch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.model.lunchMenuModel.LunchMenuListItemInfo;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomChilliView;
import com.dorsarex.widget.CustomViewPage;

public class FoodPracticesActivity extends AppStatusActivity {
    @InjectView(R.id.btn_back)
    MSButton btnBack;
    @InjectView(R.id.viewpage_lunch)
    CustomViewPage viewpageLunch;
    @InjectView(R.id.tv_flavor_title)
    MSTextView tvFlavorTitle;
    @InjectView(R.id.lay_flavor_tag)
    CustomChilliView layFlavorTag;
    @InjectView(R.id.tv_flavor_desc)
    MSTextView tvFlavorDesc;
    @InjectView(R.id.lay_flavor)
    LinearLayout layFlavor;
    @InjectView(R.id.v_flavor_line)
    View vFlavorLine;
    @InjectView(R.id.tv_ingredient_title)
    MSTextView tvIngredientTitle;
    @InjectView(R.id.tv_ingredient)
    MSTextView tvIngredient;
    @InjectView(R.id.tv_desc_title)
    MSTextView tvDescTitle;
    @InjectView(R.id.tv_desc)
    MSTextView tvDesc;
    private String mJsonString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_practices);
        // Injection must run before initUI, which dereferences the injected fields straight away.
        ButterKnife.inject(this);
        initUI();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.get("key_intent_data") != null) {
                    // get data
                    mJsonString = intent.getStringExtra("key_intent_data");
                }
                // mJsonString stays null when the extra is missing, and isEmpty treats null and ""
                // alike.
                if (!TextUtils.isEmpty(mJsonString)) {
                    LunchMenuListItemInfo lunchMenuListItemInfo = JSON.parseObject(mJsonString, LunchMenuListItemInfo.class);
                    if (lunchMenuListItemInfo != null) {
                        setData(lunchMenuListItemInfo);
                    }
                }
            }
        }
    }

    private void initUI() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Utils.resetHeightByWeight(mContext, viewpageLunch, 2, 4, 3, 1, 0);
        // Section titles are drawn bold through their paint rather than through a typeface.
        tvFlavorTitle.getPaint().setFakeBoldText(true);
        tvIngredientTitle.getPaint().setFakeBoldText(true);
        tvDescTitle.getPaint().setFakeBoldText(true);
        // The chilli icon size is given in dp, 12 wide and 13 high, and converted to pixels for
        // the current screen density.
        int width = ContextTools.dip2px(mContext, 12);
        int height = ContextTools.dip2px(mContext, 13);
        layFlavorTag.setChilliSize(width, height);
    }

    private void setData(LunchMenuListItemInfo lunchMenuListItemInfo) {

        // The pager is only given a list when there is at least one picture. Otherwise it is left
        // as the layout set it.
        if (lunchMenuListItemInfo.picList != null && lunchMenuListItemInfo.picList.size() > 0) {
            viewpageLunch.setArrayList(lunchMenuListItemInfo.picList);
        }
        // With flavor data, spicyTop and spicyLevel drive the chilli view. With none, the whole
        // flavor block, its title and the divider line below it are hidden, so no empty section
        // remains.
        if (lunchMenuListItemInfo.flavor != null) {
            layFlavorTag.setChilliAmount(lunchMenuListItemInfo.flavor.spicyTop);
            layFlavorTag.setLevel(lunchMenuListItemInfo.flavor.spicyLevel);
            layFlavorTag.setVisibility(View.VISIBLE);
            tvFlavorDesc.setText(lunchMenuListItemInfo.flavor.spicyDesc);
        } else {
            layFlavorTag.setVisibility(View.GONE);
            tvFlavorTitle.setVisibility(View.GONE);
            tvFlavorDesc.setVisibility(View.GONE);
            layFlavor.setVisibility(View.GONE);
            vFlavorLine.setVisibility(View.GONE);
        }

        // ingredient
        if (!TextUtils.isEmpty(lunchMenuListItemInfo.ingredient)) {
            tvIngredient.setText(lunchMenuListItemInfo.ingredient);
        } else {
            // The title is hidden along with the text so that no heading appears without content.
            tvIngredient.setVisibility(View.GONE);
            tvIngredientTitle.setVisibility(View.GONE);
        }
        // desc
        if (!TextUtils.isEmpty(lunchMenuListItemInfo.desc)) {
            tvDesc.setText(lunchMenuListItemInfo.desc);
        } else {
            // As with ingredients, an empty description hides both the text and its heading.
            tvDesc.setVisibility(View.GONE);
            tvDescTitle.setVisibility(View.GONE);
        }


    }

}
