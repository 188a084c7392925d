/*
 * Lets a shop owner view and edit the express shipping fees of their shop. onCreate loads the
 * settings for the account's shop id, and when the load succeeds displaySettings turns them into
 * FormRow entries shown through FormRowAdapter. A row tap records its position in
 * mLastClickedIndex and opens an input screen for a result; onActivityResult writes the returned
 * value back into that same row and refreshes the list. The save action collects each row's key
 * and value into one map and sends it as an EXPRESS deliver type update, closing the screen on
 * success.
 */
package com.dorsarex.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.FormRowAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.DeliverTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Address;
import com.dorsarex.model.FormRow;
import com.dorsarex.model.InputParams;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.model.Money;
import com.dorsarex.model.ShopSupplySettings;
import com.dorsarex.model.SupplyRange;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.common.SettingAddressActivity;
import com.dorsarex.ui.common.ValueInputActivity;
import com.dorsarex.ui.common.ValueSelectActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 快递配送管理
 */
public class ShopSupplySettingsExpressActivity extends BaseActivity {

    private static final String TAG = "ui.shop.ShopSupplySettingsExpressActivity";
    private static final String UM_PAGE_NAME = "seller_setting_delivery";
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which input
     * screen is returning, so they must stay distinct.
     */
    private static final int REQUEST_FOR_ADDRESS = 100;
    private static final int REQUEST_FOR_VALUE_SELECT = 200;
    private static final int REQUEST_FOR_PLAIN_INPUT = 300;
    private static final int REQUEST_FOR_INTEGER_INPUT = 400;
    private static final int REQUEST_FOR_MONEY_INPUT = 500;

    /**
     * Settings returned by the load call; null until it succeeds, and displaySettings and the save
     * action skip their parts that need it while it is null.
     */
    private ShopSupplySettings mShopSupplySettings = null;
    private Integer mShopId = null;

    @InjectView(R.id.ui_lv_supply_setting)
    ListView lvSetting;

    /**
     * List position of the last tapped row; onActivityResult relies on it to know which row a
     * returned value belongs to.
     */
    private int mLastClickedIndex;
    /**
     * Rows shown in lvSetting, index-aligned with list positions; null until the settings are
     * loaded.
     */
    private ArrayList<FormRow> mFormRows;
    private FormRowAdapter mFormRowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_supply_express_settings);
        ButterKnife.inject(this);

        //add footerview here
        View footerView = getLayoutInflater().inflate(R.layout.view_70dp_height, lvSetting, false);
        // The footer is added as not selectable, so it takes no item clicks; its position lies
        // past the end of mFormRows, and onItemClicked would have no row for it.
        lvSetting.addFooterView(footerView, null, false);

        mShopId = AccountService.getAccountService(null).getUserShopId();
        ApiClient.findShopDeliverTypeFeeByShop(this, mShopId, new ShopSupplySettingsCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page analytics
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng page analytics
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }


    @Override
    protected boolean enableSaveActionButton() {
        return true;
    }

    @Override
    protected void actionBarSaveAction() {
        // Builds the update payload from the rows. Section headers are skipped, and a MONEY row
        // with no wrapper value is left out rather than sent as a null entry, while rows of other
        // types go in even when their value is null.
        HashMap<String, Object> settingsUpdateMap = new HashMap<>();

        if (mFormRows != null) {
            for (int i=0; i<mFormRows.size(); i++) {
                FormRow item = mFormRows.get(i);
                if (item.getType() != FormRow.FormRowType.SECTION) {
                    if (item.getValueType() != FormRow.FormRowValueType.MONEY || item.getWrapperValue() != null) {
                        settingsUpdateMap.put(item.getWrpperKey(), item.getWrapperValue());
                    }
                }
            }

        }

        // id and shop are sent as strings, and only when the loaded settings have them; if the
        // load never succeeded, the map holds only row values, or is empty when mFormRows is null
        // too.
        if (mShopSupplySettings != null) {
            if (mShopSupplySettings.id != null) {settingsUpdateMap.put("id", mShopSupplySettings.id.toString());}
            if (mShopSupplySettings.shop != null) {settingsUpdateMap.put("shop", mShopSupplySettings.shop.toString());}
        }

        ApiClient.updateShopDeliverTypeFee(this,mShopId, settingsUpdateMap, DeliverTypeEnum.EXPRESS, new SupplySettingUpdateCallback(this));
    }


    /**
     * Rebuilds the row list from scratch on each call and does nothing while no settings are
     * loaded. Position 0 is a section header. Positions 1 to 3 hold cityExpressFee,
     * provinceExpressFee and countryExpressFee, and position 4 holds the free-shipping threshold
     * freeExpress. Each of them wraps the matching settings field in a Money value.
     */
    private void displaySettings() {
        if (mShopSupplySettings != null) {
            mFormRows = new ArrayList<>();
            mFormRows.add(new FormRow("快递"));
            FormRow freeDeliveryAmmount = new FormRow("同城运费",  "", FormRow.FormRowValueType.MONEY, "cityExpressFee");
            freeDeliveryAmmount.setValue(new Money(mShopSupplySettings.cityExpressFee));
            mFormRows.add(freeDeliveryAmmount);

            FormRow stepFee = new FormRow("同省运费" , "", FormRow.FormRowValueType.MONEY, "provinceExpressFee");
            stepFee.setValue(new Money(mShopSupplySettings.provinceExpressFee));
            mFormRows.add(stepFee);

            FormRow freeDeliveryCond = new FormRow("全国运费" , "", FormRow.FormRowValueType.MONEY, "countryExpressFee");
            freeDeliveryCond.setValue(new Money(mShopSupplySettings.countryExpressFee));
            mFormRows.add(freeDeliveryCond);

            FormRow kdBaoyou = new FormRow("包邮条件", "订单金额满多少可包邮", FormRow.FormRowValueType.MONEY, "freeExpress");
            kdBaoyou.setValue(new Money(mShopSupplySettings.freeExpress));
            // Only the threshold row carries InputParams; onItemClicked passes them as JSON to the
            // input screen.
            kdBaoyou.mInputParams = new InputParams(null, "请输入当订单额达到多少元时可包邮");
            mFormRows.add(kdBaoyou);

            lvSetting.setDivider(null);
            mFormRowAdapter = new FormRowAdapter(ShopSupplySettingsExpressActivity.this,mFormRows);
            lvSetting.setAdapter(mFormRowAdapter);
        }
    }

    /**
     * Picks the input screen from the row's value type and starts it for a result; section rows
     * are ignored. The position is stored first because the result arrives later in
     * onActivityResult, which reads mLastClickedIndex to find the row to update.
     */
    @OnItemClick(R.id.ui_lv_supply_setting)
    void onItemClicked(int index) {
        mLastClickedIndex = index;
        FormRow item = mFormRows.get(index);
        if (item.getType() != FormRow.FormRowType.SECTION) {
            FormRow.FormRowValueType valueType = item.getValueType();
            if (valueType == FormRow.FormRowValueType.ADDRESS_SET) {
                Intent intent = new Intent(this, SettingAddressActivity.class);
                intent.putExtra("shippingAddressEdit", true);
                intent.putExtra("shopSetting", true);
                startActivityForResult(intent, REQUEST_FOR_ADDRESS);
            } else if (valueType == FormRow.FormRowValueType.SUPPLY_RANGE_SELECT) {
                Intent intent = new Intent(getApplicationContext(), ValueSelectActivity.class);
                // The selection screen returns only an index into this array, and onActivityResult
                // looks the string up again in the same array.
                intent.putExtra("values", SupplyRange.getSupplyRanges());
                intent.putExtra("title", "配送范围");
                startActivityForResult(intent, REQUEST_FOR_VALUE_SELECT);
            } else if (valueType == FormRow.FormRowValueType.PLAIN_STRING) {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);
                String value = (String) mFormRows.get(mLastClickedIndex).getValue();
                if (value != null && value.length() > 0) {
                    intent.putExtra("value", value);
                }
                intent.putExtra("title", mFormRows.get(mLastClickedIndex).getTitle());

                InputParams inputParams = mFormRows.get(mLastClickedIndex).mInputParams;
                if (inputParams != null) {
                    intent.putExtra("input_params", JSON.toJSONString(inputParams));
                }
                startActivityForResult(intent, REQUEST_FOR_PLAIN_INPUT);
            } else if (valueType == FormRow.FormRowValueType.PLAIN_INTEGER) {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);
                Object value = mFormRows.get(mLastClickedIndex).getValue();
                // A null row value makes the tap do nothing, so such a row cannot be edited from
                // here; the MONEY branch below does the same.
                if (value == null) {
                    return;
                }
                String val = value.toString();
                if (val != null && val.length() > 0) {
                    intent.putExtra("value", val);
                }
                intent.putExtra("title", mFormRows.get(mLastClickedIndex).getTitle());
                startActivityForResult(intent, REQUEST_FOR_INTEGER_INPUT);
            } else if (valueType == FormRow.FormRowValueType.MONEY) {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);
                Object value = mFormRows.get(mLastClickedIndex).getValue();
                if (value == null)
                    return;
                // The Money's inner Integer is passed as its string form; a Money with a null
                // inner value opens the screen without a preset value.
                Integer moneyValue = ((Money)value).getValue();
                if (moneyValue != null)
                    intent.putExtra("value", ""+moneyValue);
                intent.putExtra("title", mFormRows.get(mLastClickedIndex).getTitle());
                intent.putExtra("type", Integer.valueOf(2));
                if (mLastClickedIndex==9) {
                    intent.putExtra("maxAccount", 1000d);
                    intent.putExtra("maxAccountToast", "请填写0-1000的免配送费订单额");
                }
                // Position 4 is the freeExpress threshold row built in displaySettings, so that
                // row gets an upper limit of 1000000 with a matching toast text.
                if (mLastClickedIndex==4) {
                    intent.putExtra("maxAccount", 1000000d);
                    intent.putExtra("maxAccountToast", "请填写0-100万的免快递费订单额");
                }

                InputParams inputParams = mFormRows.get(mLastClickedIndex).mInputParams;
                if (inputParams != null) {
                    intent.putExtra("input_params", JSON.toJSONString(inputParams));
                }
                startActivityForResult(intent, REQUEST_FOR_MONEY_INPUT);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled input screens change nothing. Because the request codes differ, at most one of
        // the branches below runs for each result.
        if (resultCode == RESULT_OK) {
            Address address = null;
            if(requestCode == REQUEST_FOR_ADDRESS) {

                // The address comes back as a JSON string. It is parsed into a BuyerAddress and,
                // when present, stored both in the settings and in the tapped row.
                String slectAddress = data.getStringExtra("value");
                if (slectAddress != null) {
                    address = JSON.parseObject(slectAddress, BuyerAddress.class);
                }

                if (address != null) {
                    mShopSupplySettings.selfPickAddr = address;
                    FormRow item = mFormRows.get(mLastClickedIndex);
                    item.setValue(address);

                }
                mFormRowAdapter.notifyDataSetChanged();

            } else if (requestCode == REQUEST_FOR_VALUE_SELECT) {
                Bundle extras = data.getExtras();
                // The returned index is mapped back to the range string and scaled by 1000; for
                // example, a range string of "1.5" becomes 1500, which is stored in the row and as
                // nearbyRange.
                int selectedIndex = extras.getInt("selected_index");
                String newVal = SupplyRange.getSupplyRanges()[selectedIndex];
                FormRow item = mFormRows.get(mLastClickedIndex);
                SupplyRange sr = new SupplyRange((int)(Float.parseFloat(newVal) * 1000));
                item.setValue(sr);
                mShopSupplySettings.nearbyRange = sr.getValue();
                mFormRowAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_FOR_PLAIN_INPUT) {
                FormRow item = mFormRows.get(mLastClickedIndex);
                String newVal = (String) data.getExtras().get("value");
                item.setValue(newVal);
                mFormRowAdapter.notifyDataSetChanged();
            }
            // Integer input comes back as a String and is stored as such, not converted to a
            // number.
            if (requestCode == REQUEST_FOR_INTEGER_INPUT) {
                FormRow item = mFormRows.get(mLastClickedIndex);
                String newVal = (String) data.getExtras().get("value");
                item.setValue(newVal);
                mFormRowAdapter.notifyDataSetChanged();
            }

            // Money input comes back as an Integer extra and is wrapped in a new Money, so the row
            // keeps the value type displaySettings gave it.
            if (requestCode == REQUEST_FOR_MONEY_INPUT && mFormRows != null) {
                FormRow item = mFormRows.get(mLastClickedIndex);
                Integer newVal = (Integer) data.getExtras().get("value");
                item.setValue(new Money(newVal));
                mFormRowAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the load response. The data is cast to ShopSupplySettings, and a failed cast or
     * display error is logged, leaving the list empty.
     */
    public class ShopSupplySettingsCallback extends ApiUICallback {

        public ShopSupplySettingsCallback(Context context) {
            this.mContext = context;
        }

        @Override
        public void onSuccess(ApiResponse response, Object originData, Object data) {
            super.onSuccess(response, originData, data);

            if (isFinishing()) {
                // If activity is finishing, just leave.
                return;
            }

            try {
                mShopSupplySettings = (ShopSupplySettings) data;
                displaySettings();
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }

        }
    }

    /**
     * On a successful save, shows a confirmation and finishes the activity; the isFinishing check
     * keeps it from acting on a screen that is already closing.
     */
    public class SupplySettingUpdateCallback extends ApiUICallback {

        public SupplySettingUpdateCallback(Context context) {
            this.mContext = context;
        }

        @Override
        public void onSuccess(ApiResponse response, Object originData, Object data) {
            super.onSuccess(response, originData, data);

            if (isFinishing()) {
                // If activity is finishing, just leave.
                return;
            }

            try {
                showSuccessMessage("交货细则保存成功");
                finish();
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }

        }
    }
}
