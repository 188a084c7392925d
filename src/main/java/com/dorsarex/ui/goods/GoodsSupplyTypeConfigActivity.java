/*
 * Lets the user choose how a product is supplied and hands the edited choice back as JSON. The
 * settings list arrives as JSON in the 'setting' extra and feeds GoodsSupplySetAdapter. The list
 * gets a header and a footer. The header shows the shop's logistics info, fetched again on every
 * resume. The footer holds a free-shipping switch and an entry to delivery settings, and its
 * sections follow either the first setting's express flags or the adapter's select-all/none state.
 * Saving validates each configured setting, copies the switch onto the first entry and sets
 * RESULT_OK with the serialized list.
 */
package com.dorsarex.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.GoodsSupplySetAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.SwitchButton;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.GoodSupplySetting;
import com.dorsarex.model.Money;
import com.dorsarex.model.OrderModel.LogisticsInfo;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.shop.ShopSupplySettingsEnterActivity;
import com.dorsarex.utils.ContextTools;

import java.util.List;

/**
 * 商品 - 供货方式配置主界面
 */
public class GoodsSupplyTypeConfigActivity extends BaseActivity implements View.OnClickListener , CompoundButton.OnCheckedChangeListener, GoodsSupplySetAdapter.OnSwichButtonChangeStateListener {

    private static final String TAG = "GoodsSupplyTypeConfigActivity";

    /**
     * Request code for the delivery-settings screen; onActivityResult matches on it to store the
     * returned logistics goods id.
     */
    private static final int REQUEST_LOGISTE_GOODS = 100;

    /**
     * Parsed from the 'setting' extra and null when that extra is missing. Only the first entry's
     * freePostage and logisticsGoodsId are read or written in this class.
     */
    private List<GoodSupplySetting> mGoodSupplySettingList;

    @InjectView(R.id.ui_lv_sgc_supply)
    ListView lvSupply;

    View headerView;

    RelativeLayout layMain;

    TextView tvSelfPickAddr;

    TextView tvNearByRange;

    TextView tvNearByFee;

    TextView tvCityExpressFee;

    TextView tvContoryExpressFee;

    /**
     * Filled by LogisticsInfoCallback; setGoodsSupplyType reads it to fill the header texts.
     */
    private LogisticsInfo mLogisticsInfo = null;

    private GoodsSupplySetAdapter mGoodsSupplySetAdapter;

    View footerView;

    /**
     * 收货地址和范围设置
     */
    View layAddressRangeEnter = null;

    /**
     * 中间的分割线
     */
    View vDividerMiddle = null;

    /**
     * 单品包邮
     */
    View layFreeShip = null;

    /**
     * Footer free-shipping switch. onCheckedChanged mirrors its state into the first setting, and
     * save copies it again.
     */
    SwitchButton swbFreeShip = null;

    /**
     * 包邮说明
     */
    View layAbout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_deliver_type_config);
        ButterKnife.inject(this);

        // Inflated with the list as parent but not attached, so both views get list layout params
        // before being added as header and footer below.
        headerView = getLayoutInflater().inflate(R.layout.activity_goods_deliver_type_config_header, lvSupply, false);

        footerView = getLayoutInflater().inflate(R.layout.layout_delivery_new_setting, lvSupply, false);

        layMain = (RelativeLayout)headerView.findViewById(R.id.lay_main);
        // Tapping the header opens the shop-wide supply settings without expecting a result;
        // onResume reloads the header data on return.
        layMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),ShopSupplySettingsEnterActivity.class);
                startActivity(intent);
            }
        });

        tvSelfPickAddr = (TextView)headerView.findViewById(R.id.tv_selfpick_addr);

        tvNearByRange = (TextView) headerView.findViewById(R.id.tv_nearby_range);

        tvNearByFee = (TextView)headerView.findViewById(R.id.tv_nearby_fee);

        tvCityExpressFee = (TextView)headerView.findViewById(R.id.tv_city_express_fee);

        tvContoryExpressFee = (TextView)headerView.findViewById((R.id.tv_contory_express_fee));

        // Added before any setAdapter call below; false keeps the header from being selectable as
        // a list row.
        lvSupply.addHeaderView(headerView,null,false);

        layAddressRangeEnter = footerView.findViewById(R.id.lay_address_and_range_enter);
        layAddressRangeEnter.setOnClickListener(this);

        vDividerMiddle = footerView.findViewById(R.id.v_divider_middle);

        layFreeShip = footerView.findViewById(R.id.lay_free_ship);
        swbFreeShip = (SwitchButton)footerView.findViewById(R.id.swb_free_ship);
        swbFreeShip.setOnCheckedChangeListener(this);
        // Added before the adapter is set, like the header, and also not selectable.
        lvSupply.addFooterView(footerView,null,false);

        Intent intent = getIntent();

        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                String settingJson = null;
                // Checking bundle.get first leaves settingJson null when the key is absent; the
                // cast expects a String value.
                if (null != bundle.get("setting")) {
                    settingJson = (String)bundle.get("setting");
                }

                if (null != settingJson) {
                    mGoodSupplySettingList = JSON.parseArray(settingJson, GoodSupplySetting.class);
                }

                // Without a parsed list no adapter is created and mGoodsSupplySetAdapter stays
                // null, so validateInputs returns false and save does nothing.
                if (null != mGoodSupplySettingList) {
                    mGoodsSupplySetAdapter = new GoodsSupplySetAdapter(this, mGoodSupplySettingList,this);
                    lvSupply.setDivider(null);
                    lvSupply.setAdapter(mGoodsSupplySetAdapter);
                }
            }
        }

        // Must be assigned before refreshFooterUI below, which toggles its visibility.
        layAbout = findViewById(R.id.lay_about);
        layAbout.setOnClickListener(this);

        // NORMAL makes the footer follow the first setting's express flags.
        refreshFooterUI(mGoodSupplySettingList,GoodsSupplySetAdapter.BtnStatus.NORMAL);
    }

    /**
     * SELECT_ALL shows both free shipping and the address entry, SELECT_NONE hides the whole
     * footer, and any other state derives both from the first setting. Example: cityExpress true
     * and countryExpress false show free shipping and hide the address entry and the divider. A
     * null or empty list leaves every visibility unchanged. The parameter shadows the field of the
     * same name.
     */
    private void refreshFooterUI(List<GoodSupplySetting> mGoodSupplySettingList,GoodsSupplySetAdapter.BtnStatus status) {

        if (null != mGoodSupplySettingList && mGoodSupplySettingList.size() > 0) {

            GoodSupplySetting setting = mGoodSupplySettingList.get(0);

            boolean needFreeShip = false;

            boolean needAddress = false;

            if (GoodsSupplySetAdapter.BtnStatus.SELECT_ALL == status) {
                needFreeShip = true;

                needAddress  = true;
            } else if (GoodsSupplySetAdapter.BtnStatus.SELECT_NONE == status) {
                needFreeShip = false;

                needAddress  = false;
            }else {
                // Any express flag enables free shipping; only countryExpress enables the address
                // entry.
                if (setting.cityExpress || setting.provinceExpress || setting.countryExpress) {
                    needFreeShip = true;
                }

                if (setting.countryExpress) {
                    needAddress = true;
                }
            }

            if (!needFreeShip && !needAddress) {
                footerView.setVisibility(View.GONE);
            }else {
                footerView.setVisibility(View.VISIBLE);
                if (needFreeShip) {
                    layFreeShip.setVisibility(View.VISIBLE);
                    layAbout.setVisibility(View.VISIBLE);
                    // Syncs the switch to the first setting's stored freePostage each time the
                    // free-shipping section is shown.
                    swbFreeShip.setChecked(mGoodSupplySettingList.get(0).freePostage);
                }else {
                    layFreeShip.setVisibility(View.GONE);
                    layAbout.setVisibility(View.GONE);
                }

                if (needAddress) {
                    layAddressRangeEnter.setVisibility(View.VISIBLE);
                }else {
                    layAddressRangeEnter.setVisibility(View.GONE);
                }

                // The divider appears only when both sections are visible, since it separates
                // them.
                if(needAddress && needFreeShip){
                    vDividerMiddle.setVisibility(View.VISIBLE);
                }else {
                    vDividerMiddle.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the header from mLogisticsInfo. Both postage values are formatted through Money. Range
     * and delivery fee are set only when present, so otherwise their earlier text remains.
     */
    private void setGoodsSupplyType() {

        Money cityMoney = new Money(mLogisticsInfo.cityPostage);
        Money otherMoney = new Money(mLogisticsInfo.otherPostage);

        tvSelfPickAddr.setText(mLogisticsInfo.selfPickAddr.getDetails());

        if( mLogisticsInfo.deliveryScope != null){
            // For example, a deliveryScope of 3 displays "附近3公里".
            tvNearByRange.setText("附近"+mLogisticsInfo.deliveryScope+"公里");
        }

        if(!TextUtils.isEmpty(mLogisticsInfo.deliveryFee)){
            tvNearByFee.setText(mLogisticsInfo.deliveryFee);
        }

        tvCityExpressFee.setText(cityMoney.toSimpleString());
        tvContoryExpressFee.setText(otherMoney.toSimpleString());

    }

    @Override
    protected void onResume(){
        super.onResume();

        // Called on each resume, including the return from the shop settings screen, so the header
        // reflects edits made there.
        ApiClient.getLogisticsInfo(GoodsSupplyTypeConfigActivity.this, new LogisticsInfoCallback(GoodsSupplyTypeConfigActivity.this));
    }

    /**
     * Receives the logistics info. It sets mContext directly rather than passing the context to a
     * super constructor.
     */
    public class LogisticsInfoCallback extends ApiUICallback {

        public LogisticsInfoCallback(Context context) {

            this.mContext = context;
        }

        @Override
        public void onSuccess(ApiResponse response, Object result, Object o) {
            super.onSuccess(response, result, o);
            // Ignores the result once the activity is finishing. Any exception from the cast or
            // from filling the views is logged and dropped.
            if(!isFinishing()) {
                try {
                    // The third argument carries the parsed LogisticsInfo; any other type throws
                    // here and is caught below.
                    mLogisticsInfo = (LogisticsInfo)o;
                    setGoodsSupplyType();
                } catch (Exception e) {
                    MsSdkLog.e("GoodsSupplyTypeConfigActivity", e.toString());

                }
            }
        }
    }

    /**
     * 单品配置检测
     */
    private boolean validateInputs() {

        // Starts false, so an empty configured list fails. Settings are checked in order; the
        // first non-null message from isSettingsHasConfigSupply is shown and ends the check.
        boolean result = false;

        if (null == mGoodsSupplySetAdapter) {
            return false;
        }

        List<GoodSupplySetting> settings = mGoodsSupplySetAdapter.getConfiguredSettings();

        for (int i = 0; i < settings.size(); i++) {

            GoodSupplySetting setting = settings.get(i);

            String validateResult = setting.isSettingsHasConfigSupply();

            if (null != validateResult) {
                showWarningMessage(validateResult);
                return false;
            }

            result = true;
        }

        return result;
    }

    @Override
    protected boolean enableSaveActionButton() {
        return true;
    }

    @Override
    protected void actionBarSaveAction() {

        if (!validateInputs()) {
            return;
        }

        Intent intent = new Intent();

        // Read from the adapter rather than mGoodSupplySettingList, so it reflects the user's
        // toggles. The switch value overwrites the first entry's freePostage before serialization.
        List<GoodSupplySetting> result = mGoodsSupplySetAdapter.getConfiguredSettings();
        if (result != null && result.size() > 0) {
            result.get(0).freePostage = swbFreeShip.isChecked();
        }
        // Uses the same 'setting' key that onCreate reads, holding a JSON array of
        // GoodSupplySetting.
        intent.putExtra("setting", JSON.toJSONString(result));
        setResult(RESULT_OK,intent);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGISTE_GOODS) {

                // Defaults to 0 when the extra is absent. The id is stored on the first entry of
                // mGoodSupplySettingList.
                long logistiocGoodsId = data.getLongExtra("key_intent_logistics_goods_id", 0);

                mGoodSupplySettingList.get(0).logisticsGoodsId = logistiocGoodsId;
            }
        }
    }

    @Override
    public void onSwichButtonChangeState(GoodsSupplySetAdapter.BtnStatus status) {

        // Takes the adapter's current list, so the footer and later switch changes act on the
        // edited settings.
        mGoodSupplySettingList = mGoodsSupplySetAdapter.getConfiguredSettings();

        refreshFooterUI(mGoodSupplySettingList,status);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_address_and_range_enter:
                List<GoodSupplySetting> mSettings = mGoodsSupplySetAdapter.getConfiguredSettings();

                // 走到加运费模板
                GoodSupplySetting newSetting = mSettings != null && mSettings.size() > 0 ? mSettings.get(0) : null;
                // Opens delivery settings only when a configured setting exists. The first one
                // takes freePostage from mGoodSupplySettingList and supplies its logistics goods
                // id; the result comes back under REQUEST_LOGISTE_GOODS.
                if (newSetting != null) {
                    newSetting.freePostage = mGoodSupplySettingList.get(0).freePostage;
                    ContextTools.gotoDeliverySettings(this, newSetting.logisticsGoodsId, REQUEST_LOGISTE_GOODS);
                }
                break;
            case R.id.lay_about:

                // Shows the free-shipping rule text in an alert with a single confirm button.
                ContextTools.onlyShowAlert("单品包邮规则",getResources().getString(R.string.free_ship_rule),"确定",mContext);

                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Keeps the first setting's freePostage in step with the switch. With no settings nothing
        // is stored, though save still reads the switch directly.
        if (null != mGoodSupplySettingList && mGoodSupplySettingList.size() > 0) {
            mGoodSupplySettingList.get(0).freePostage = isChecked;
        }
    }
}
