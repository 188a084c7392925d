/*
 * Edits a goods item's reservation settings: which supply time slots are open, how far ahead an
 * order must be placed, and the daily stock limit. onCreate reads the starting values from extras,
 * and refreshUI shows the advance time both at start and when DateTimeActivity returns. Toggling a
 * slot switch writes straight into the shared mGoodSupplySettings list. Saving validates the
 * inputs and asks the server for the item's maximum daily limit; only when the stock fits does the
 * callback return the values and finish.
 */
package com.dorsarex.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.SwitchButton;
import com.dorsarex.bizenum.TimeUnitEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Category;
import com.dorsarex.model.GoodSupplySetting;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.Order.DateTimeActivity;
import com.dorsarex.ui.util.InputLengthTextWatcher;

import java.util.List;

/**
 * 商品预定订单设置Activity
 */
public class GoodsReserveConfigActivity extends BaseActivity {
    private final static String TAG = "GoodsReserveConfigActivity";

    @InjectView(R.id.et_stock)
    EditText etStock;
    @InjectView(R.id.tv_num)
    TextView tvNum;
    @InjectView(R.id.tv_unit)
    TextView tvUnit;
    /**
     * Filled in layout order, so index i maps to supply timescope i + 1.
     */
    @InjectViews({R.id.swb_morning, R.id.swb_noon, R.id.swb_night, R.id.swb_deep_night})
    List<SwitchButton> mSwitchList;

    /**
     * Request code for DateTimeActivity; onActivityResult hands its OK result to refreshUI.
     */
    private final static int REQUEST_FOR_DADA_TIME = 100;
    //分类对象
    private Category mCategory;
    //供应时段结对象
    private List<GoodSupplySetting> mGoodSupplySettings;
    //库存量
    private int mStock;
    //预订时间 数字形式
    private Integer mPresetTime = 0;
    //预订时间  单位
    private Integer mPresetTimeType = 0;
    //商品Id
    private Integer mGoodsId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order_type_config);
        // Must run before etStock is used on the next line, since injection is what assigns the
        // view fields.
        ButterKnife.inject(this);
        etStock.addTextChangedListener(new InputLengthTextWatcher(GoodsReserveConfigActivity.this, 8));
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each extra is optional: a missing key leaves the default, so mCategory and
                // mGoodSupplySettings stay null and mGoodsId and mStock stay 0.
                if (bundle.get("category") != null) {
                    String categoryJson = intent.getStringExtra("category");
                    mCategory = JSON.parseObject(categoryJson, Category.class);
                }
                if (bundle.get("setting") != null) {
                    String goodSupplySettingJson = intent.getStringExtra("setting");
                    mGoodSupplySettings = JSON.parseArray(goodSupplySettingJson, GoodSupplySetting.class);
                }
                if (bundle.get("goodsId") != null) {
                    mGoodsId = intent.getIntExtra("goodsId", 0);
                }
                if (bundle.get("stock") != null) {
                    mStock = intent.getIntExtra("stock", 0);
                }
            }
        }

        //其他分类
        if (mCategory != null && mCategory.type == Category.CategoryTypeEnum.CATEGORY_TYPE_OTHER.getTypeId()) {
            // For the other category the slot section is hidden and given zero size, so it takes
            // up no space; INVISIBLE alone would keep its area.
            View timeScopeView = findViewById(R.id.ui_grc_timescope_container);
            timeScopeView.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
            timeScopeView.setLayoutParams(params);
        } else {
            //根据供应时段设置处理供应时间段按钮的状态
            if (mGoodSupplySettings != null) {
                // For each switch, find the setting whose timescope is its index plus one; a
                // setting with timescope 3 drives swb_night at index 2. The first match wins, and
                // a switch with no match keeps its layout state and gets no tag.
                for (int i = 0; i < mSwitchList.size(); i++) {
                    for (int j = 0; j < mGoodSupplySettings.size(); j++) {
                        GoodSupplySetting tmpGoodSupplySetting = mGoodSupplySettings.get(j);
                        if (i + 1 == tmpGoodSupplySetting.timescope) {
                            SwitchButton switchButton = mSwitchList.get(i);
                            switchButton.setChecked(tmpGoodSupplySetting.isAvailable());
                            // The tag is set after setChecked, so if setChecked raises a check
                            // event on first load, onCheckChanged finds no tag and changes
                            // nothing.
                            switchButton.setTag(tmpGoodSupplySetting.timescope);

                            break;
                        }
                    }
                }
            }
        }

        // A stock of 0 leaves the field empty so its hint shows and validation asks for a value.
        if (mStock > 0) {
            etStock.setText("" + mStock);
        }
        //界面刷新
        refreshUI(intent);


    }

    /**
     * Updates the advance time from an intent's presetTime and presetTimeType; a missing key keeps
     * the current value, and a value of 0 leaves the shown text as it was.
     */
    private void refreshUI(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                if (bundle.get("presetTime") != null) {
                    //预订时间
                    mPresetTime = intent.getIntExtra("presetTime", 0);
                }
                if (bundle.get("presetTimeType") != null) {
                    //预订时间单位
                    mPresetTimeType = intent.getIntExtra("presetTimeType", 0);
                }
            }
        }

        if (mPresetTime > 0) {
            tvNum.setText(mPresetTime.toString());
        }

        if (mPresetTimeType > 0) {
            // Only DAY, HOUR and MINUTE set a unit label; other codes leave tvUnit unchanged.
            TimeUnitEnum tue = TimeUnitEnum.createWithCode(mPresetTimeType);
            switch (tue) {
                case DAY:
                    tvUnit.setText("天");
                    break;
                case HOUR:
                    tvUnit.setText("小时");
                    break;
                case MINUTE:
                    tvUnit.setText("分钟");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSwitchList != null && mSwitchList.size() > 0) {
            for (SwitchButton switchButton : mSwitchList) {
                switchButton.release();
            }
        }
    }

    /**
     * 输入合法性及配置合法性校验
     *
     * @return 校验是否通过
     */
    private boolean validateInputs() {
        //分类合法性校验
        boolean valid = false;
        // Only the meal category needs an open slot; the check reads mGoodSupplySettings, which
        // onCheckChanged keeps in step with the switches.
        if (mCategory != null && mCategory.type != null && mCategory.type == Category.CategoryTypeEnum.CATEGORY_TYPE_MEAL.getTypeId()) {
            boolean hasOpenSupply = false;
            for (int i = 0; i < mGoodSupplySettings.size(); i++) {
                GoodSupplySetting goodSupplySetting = mGoodSupplySettings.get(i);
                if (goodSupplySetting.isAvailable()) {
                    hasOpenSupply = true;
                    break;
                }
            }
            if (!hasOpenSupply) {
                showWarningMessage("请至少选择一个供应时段");
                return valid;
            }
        }

        // Checks the displayed text, so the advance time counts only once refreshUI has shown a
        // positive value.
        if (tvNum.getText() == null || tvNum.getText().toString().length() == 0) {
            showWarningMessage("请选择预订提前时间");
            return valid;
        }
        if (tvUnit.getText() == null || tvUnit.getText().toString().length() == 0) {
            showWarningMessage("请选择预订提前时间单位");
            return valid;
        }
        if (etStock.getText() == null || etStock.getText().toString().length() <= 0) {
            // An empty stock field reports the field's own hint text as the warning.
            showWarningMessage(etStock.getHint().toString());
            return valid;
        } else {
            // The parsed stock is kept in mStock, which the server callback later compares with
            // the limit; only 0 is rejected here.
            mStock = Integer.parseInt(etStock.getText().toString());
            if (mStock == 0) {
                showWarningMessage("每日限量需大于0");
                return valid;
            }
        }


        return true;
    }

    @Override
    protected boolean enableSaveActionButton() {
        return true;
    }

    @Override
    protected void actionBarSaveAction() {
        if (validateInputs()) {
            //接口调用校验最大限购数
            AccountService accountService = AccountService.getAccountService(null);

            // The limit check is asynchronous: the screen stays open and
            // GetGoodsMaxDayLimitCallback decides whether to return. mGoodsId is 0 when no goodsId
            // extra was given.
            ApiClient.getGoodsMaxDayLimit(this, mGoodsId, accountService.getUserShopId(), new GetGoodsMaxDayLimitCallback(GoodsReserveConfigActivity.this));
        }
    }

    @OnClick(R.id.lay_set_reverse_time)
    void setReveserTime() {
        Intent intent = new Intent(GoodsReserveConfigActivity.this, DateTimeActivity.class);
        intent.putExtra("presetTime", mPresetTime);
        intent.putExtra("presetTimeType", mPresetTimeType);
        startActivityForResult(intent, REQUEST_FOR_DADA_TIME);
    }

    @OnCheckedChanged({R.id.swb_morning, R.id.swb_noon, R.id.swb_night, R.id.swb_deep_night})
    void onCheckChanged(SwitchButton buttonView) {
        // Only switches tagged in onCreate have a timescope; every setting with that timescope
        // gets the switch's new state.
        if (buttonView.getTag() != null) {
            int timeScope = Integer.parseInt(buttonView.getTag().toString());
            for (int i = 0; i < mGoodSupplySettings.size(); i++) {
                GoodSupplySetting tmpGoodSupplySetting = mGoodSupplySettings.get(i);
                if (tmpGoodSupplySetting.timescope == timeScope) {
                    tmpGoodSupplySetting.setAvailable(buttonView.isChecked());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the advance time as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_DADA_TIME:
                    refreshUI(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner class so the callback can read the activity's fields and finish it.
     */
    public class GetGoodsMaxDayLimitCallback extends ApiUICallback {

        public GetGoodsMaxDayLimitCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object requestTag, Object resultData) {
            super.onSuccess(response, requestTag, resultData);

            // The request may complete after the user has left, so nothing below runs then.
            if (isFinishing()) { //页面是否关闭
                return;
            }

            try {
                // A null limit does nothing and leaves the screen open; any exception, such as a
                // non-Integer result, is logged and also leaves it open.
                Integer maxDayLimit = (Integer) resultData;
                if (maxDayLimit != null) {
                    // Equal is allowed: with a limit of 30, a stock of 30 passes and 31 shows the
                    // warning.
                    if (mStock > maxDayLimit) {
                        showWarningMessage("每日限量不能大于" + maxDayLimit);
                    } else {
                        //满足条件
                        Intent intent = new Intent();
                        // Setting JSON goes back only for the meal category; presetTime,
                        // presetTimeType and stock always go back.
                        if (mCategory.type == Category.CategoryTypeEnum.CATEGORY_TYPE_MEAL.getTypeId()) {
                            //正餐组需要添加
                            intent.putExtra("setting", JSON.toJSONString(mGoodSupplySettings));
                        }
                        intent.putExtra("presetTime", mPresetTime);
                        intent.putExtra("presetTimeType", mPresetTimeType);
                        intent.putExtra("stock", mStock);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                MsSdkLog.d(TAG, e.toString());
            }
        }
    }

}
