/*
 * Lets the user pick a location in two levels: a province fragment found in the layout, then a
 * city fragment pushed on top of it. On create, the activity reads whether to request all regions,
 * asks the API for the province list and hands a non-empty result to the province fragment. A
 * province tap either returns at once when that province has no cities or opens the city fragment
 * with the province as JSON. A city tap comes back through onHometownSelected. Both paths return
 * the choice as a JSON string under the extra "data" with RESULT_OK and close the screen.
 */
package com.dorsarex.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.HomeTown;
import com.dorsarex.model.Province;
import com.dorsarex.ui.BaseActivity;

import java.util.List;

/**
 * 所在地选择
 */
@SuppressWarnings("deprecation")
public class HomeTownActivity extends BaseActivity implements HomeTownCityFragment.HometownCitySelectListener,
        HomeTownProvinceFragment.OnHometownProvinceListener {

    private final static String TAG = "App.HomeTownActivity";

    public static final String IS_ALL_REAGION = "isAllReagion";
    /**
     * Defaults to true and is overwritten only when the caller put this extra. It is passed
     * straight to the region request.
     */
    boolean mIsAllReagion = true;

    /**
     * 省份选择Fragment
     */
    private HomeTownProvinceFragment mHomeTownProvinceFragment;

    /**
     * 保存获取到的省份列表
     */
    private List<Province> mProvinces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_town);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get(IS_ALL_REAGION) != null) {
                    mIsAllReagion = intent.getBooleanExtra(IS_ALL_REAGION, true);
                }
            }
        }

        // Looked up in the same container that the city fragment is later added to, so the city
        // list stacks on top of the provinces.
        mHomeTownProvinceFragment = ((HomeTownProvinceFragment) getSupportFragmentManager()
                .findFragmentById(R.id.frag_hometown_select_container));

        // 加载省份列表数据
        ApiClient.findAllRegion(this, mIsAllReagion, new AllRegionRequestCallback(this));
    }

    /**
     * 获取省份列表成功后回调
     */
    private class AllRegionRequestCallback extends ApiUICallback {

        public AllRegionRequestCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object callbackObj, Object data) {
            super.onSuccess(response, callbackObj, data);
            // Responses that arrive after the screen has started finishing are ignored. An empty
            // list leaves mProvinces and the fragment unchanged, and any exception while handling
            // the data is only logged.
            if (!isFinishing()) {
                if (data != null) {
                    try {
                        List<Province> provinces = (List<Province>) data;
                        if (provinces.size() > 0) {
                            mProvinces = provinces;
                            // 更新省份列表
                            mHomeTownProvinceFragment.updateProvinceList(mProvinces);
                        }
                    } catch (Exception e) {
                        MsSdkLog.e(TAG, e.toString());
                    }
                }
            }
        }

    }

    /**
     * 切换到下一个Fragment显示市一级的数据
     */
    @Override
    public void onHometownProvinceSelected(int position) {
        // Relies on mProvinces having been filled by the region callback, with position indexing
        // into that list.
        Province selectedProvince = mProvinces.get(position);
        // 如果所选的省份数据不包含城市数据，直接结束当前Activity，返回所选的数据
        if (selectedProvince.cityList == null || selectedProvince.cityList.size() == 0) {
            HomeTown hometown = new HomeTown();
            hometown.provience = selectedProvince.name;
            hometown.provienceId = selectedProvince.id;
            homeTownSelectionDone(hometown);
            return;
        }

        HomeTownCityFragment homeTownCityFragment = new HomeTownCityFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.frag_hometown_select_container, homeTownCityFragment);
        // Adding the transaction to the back stack lets back navigation pop the city list and show
        // the provinces again.
        transaction.addToBackStack(null);
        transaction.commit();

        Bundle bundle = new Bundle();
        // The province is passed as a JSON string, which the city fragment parses in its own
        // setArguments override.
        bundle.putString("selected_province", JSON.toJSONString(mProvinces.get(position)));
        homeTownCityFragment.setArguments(bundle);
    }

    /**
     * 完成家乡选择
     */
    @Override
    public void onHometownSelected(HomeTown hometown) {
        homeTownSelectionDone(hometown);
    }

    private void homeTownSelectionDone(HomeTown hometown) {
        // A null choice leaves the screen open without setting a result.
        if (hometown != null) {
            Intent intent = new Intent();
            intent.putExtra("data", JSON.toJSONString(hometown));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
