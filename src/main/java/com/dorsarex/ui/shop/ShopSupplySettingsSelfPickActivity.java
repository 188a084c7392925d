/*
 * Lets the shop owner view and edit the self-pickup delivery settings. onCreate asks the server
 * for the shop's settings, and ShopSupplySettingsCallback stores them and builds the form rows. A
 * tap on a row opens an editor screen chosen by the row's value type, and onActivityResult writes
 * the edited value back into that row. Saving collects the row values into a parameter map and
 * sends an update for the self-pick delivery type; a successful update closes the screen.
 * mFormRows, mShopSupplySettings and mLastClickedIndex are the state these steps share.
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
import com.dorsarex.model.FormRow;
import com.dorsarex.model.FormRow.FormRowType;
import com.dorsarex.model.FormRow.FormRowValueType;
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

public class ShopSupplySettingsSelfPickActivity extends BaseActivity {

    private static final String TAG = "ui.shop.ShopSupplySettingsSelfPickActivity";

    private static final String UM_PAGE_NAME = "seller_setting_delivery";

    /**
     * Rows shown in the list, built by displaySettings. List positions match indexes here because
     * only a footer is added. The field stays null until the load succeeds, and onActivityResult
     * then ignores results.
     */
    private ArrayList<FormRow> mFormRows;

    /**
     * Settings loaded from the server. They stay null until the load succeeds, and
     * actionBarSaveAction does nothing while they are null.
     */
    private ShopSupplySettings mShopSupplySettings = null;

    private Integer mShopId = null;

    /**
     * Request codes let onActivityResult tell which editor returned, so each one must be distinct.
     */
    private static final int REQUEST_FOR_ADDRESS = 100;

    private static final int REQUEST_FOR_VALUE_SELECT = 200;

    private static final int REQUEST_FOR_PLAIN_INPUT = 300;

    private static final int REQUEST_FOR_INTEGER_INPUT = 400;

    private static final int REQUEST_FOR_MONEY_INPUT = 500;

    /**
     * Position of the row last tapped. onActivityResult uses it to choose the row that receives
     * the edited value.
     */
    private int mLastClickedIndex;

    @InjectView(R.id.ui_lv_supply_setting)
    ListView lvSetting;
    private FormRowAdapter mFormRowAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_supply_selfpick_settings);
        ButterKnife.inject(this);

        // The footer only pads the end of the list. It is added as not selectable, so tapping it
        // does not reach onItemClicked.
        View tailView = getLayoutInflater().inflate(R.layout.view_70dp_height, lvSetting, false);
        lvSetting.addFooterView(tailView, null, false);

        // The shop id is read once here and reused for both the load and the later update.
        mShopId = (AccountService.getAccountService(null)).getUserShopId();

        // The load is asynchronous, so the rows appear only once ShopSupplySettingsCallback
        // succeeds.
        ApiClient.findShopDeliverTypeFeeByShop(this, mShopId, new ShopSupplySettingsCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same page name.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected boolean enableSaveActionButton() {
        return true;
    }

    @Override
    protected void actionBarSaveAction() {
        // Without loaded settings the save is skipped entirely.
        if (mShopSupplySettings != null) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (mFormRows != null) {
                for (int i = 0; i < mFormRows.size(); i++) {
                    FormRow item = mFormRows.get(i);
                    // Section headers carry no value and are skipped. Money rows are left out when
                    // their value is null, while other rows are sent even when empty. With the
                    // rows built in displaySettings, params gets one entry each for the address
                    // and the favour note, keyed by each row's wrapper key.
                    if (item.getType() != FormRowType.SECTION && (item.getValueType() != FormRowValueType.MONEY || item.getWrapperValue() != null))
                        params.put(item.getWrpperKey(), item.getWrapperValue());
                }
            }
            // The record id and shop are added as strings, but only when they are present.
            if (mShopSupplySettings.id != null)
                params.put("id", mShopSupplySettings.id.toString());
            if (mShopSupplySettings.shop != null)
                params.put("shop", mShopSupplySettings.shop.toString());

            // The update is sent for the self-pick delivery type, and SupplySettingUpdateCallback
            // closes the screen when it succeeds.
            ApiClient.updateShopDeliverTypeFee(ShopSupplySettingsSelfPickActivity.this, mShopId, params, DeliverTypeEnum.SELF_PICK, new SupplySettingUpdateCallback(this));
        }
    }

    private void displaySettings() {
        if (mShopSupplySettings != null) {
            // Each call replaces both the row list and the adapter.
            mFormRows = new ArrayList<FormRow>();
            // Section header row; onItemClicked ignores clicks on it.
            mFormRows.add(new FormRow("自提"));
            // selfPickAddr may be null when no address has been set yet; the row then shows an
            // empty value.
            FormRow item = new FormRow("自提地址", mShopSupplySettings.selfPickAddr != null ? mShopSupplySettings.selfPickAddr.toString() : "", FormRowValueType.ADDRESS_SET, "selfPickAddr");
            // The row holds the address object itself as its value, next to the display string
            // passed above.
            item.setValue(mShopSupplySettings.selfPickAddr);
            mFormRows.add(item);

            item = new FormRow("自提优惠", "", FormRowValueType.PLAIN_STRING, "selfPickFavour");
            item.setValue(mShopSupplySettings.selfPickFavour);
            // The favour note may be left empty (minimum 0) and is capped at 30 characters. These
            // limits reach the input screen as JSON when the row is tapped.
            InputParams inputParams = new InputParams("请填写自提优惠补充说明", null);
            inputParams.minLength = 0;
            inputParams.maxLength = 30;
            item.mInputParams = inputParams;
            mFormRows.add(item);

            lvSetting.setDivider(null);
            mFormRowAdapter = new FormRowAdapter(ShopSupplySettingsSelfPickActivity.this, mFormRows);
            lvSetting.setAdapter(mFormRowAdapter);
        }
    }


    @OnItemClick(R.id.ui_lv_supply_setting)
    void onItemClicked(int index) {
        // Stored before an editor is launched, so the returned value lands in this row.
        mLastClickedIndex = index;

        FormRow item = mFormRows.get(index);
        // Section rows open nothing; every other handled value type launches its own editor under
        // its own request code.
        if (item.getType() != FormRowType.SECTION) {
            FormRowValueType ftype = item.getValueType();
            if (ftype == FormRowValueType.ADDRESS_SET) {
                Intent intent = new Intent(this, SettingAddressActivity.class);
                // SettingAddressActivity receives these two flags; onActivityResult expects the
                // chosen address back as JSON in the value extra.
                intent.putExtra("shippingAddressEdit", true);
                intent.putExtra("shopSetting", true);
                startActivityForResult(intent, REQUEST_FOR_ADDRESS);
            } else if (ftype == FormRowValueType.SUPPLY_RANGE_SELECT) {
                Intent intent = new Intent(getApplicationContext(), ValueSelectActivity.class);
                // The editor returns the chosen position, and onActivityResult maps it back
                // through getSupplyRanges, so both sides read the same array.
                intent.putExtra("values", SupplyRange.getSupplyRanges());
                intent.putExtra("title", "配送范围");

                startActivityForResult(intent, REQUEST_FOR_VALUE_SELECT);
            } else if (ftype == FormRowValueType.PLAIN_STRING) {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);

                String value = (String) mFormRows.get(mLastClickedIndex).getValue();
                // An empty current value is not passed, so the editor starts blank.
                if (value != null && value.length() > 0)
                    intent.putExtra("value", value);
                intent.putExtra("title", mFormRows.get(mLastClickedIndex).getTitle());

                InputParams inputParams = mFormRows.get(mLastClickedIndex).mInputParams;
                if (inputParams != null)
                    intent.putExtra("input_params", JSON.toJSONString(inputParams));
                startActivityForResult(intent, REQUEST_FOR_PLAIN_INPUT);
            } else if (ftype == FormRowValueType.PLAIN_INTEGER) {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);

                Object oobj = mFormRows.get(mLastClickedIndex).getValue();
                // With no current value, no editor is opened at all.
                if (oobj != null) {
                    String value = oobj.toString();
                    if (value != null && value.length() > 0)
                        intent.putExtra("value", value);
                    intent.putExtra("title", mFormRows.get(mLastClickedIndex).getTitle());

                    startActivityForResult(intent, REQUEST_FOR_INTEGER_INPUT);
                }
            } else if (ftype == FormRowValueType.MONEY) {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);

                Object oobj = mFormRows.get(mLastClickedIndex).getValue();
                if (oobj != null) {
                    // The amount is passed as its integer in string form, so a value of 500
                    // becomes the extra "500", and type is set to 2.
                    Integer value = ((Money) oobj).getValue();
                    if (value != null)
                        intent.putExtra("value", value + "");
                    intent.putExtra("title", mFormRows.get(mLastClickedIndex).getTitle());
                    intent.putExtra("type", 2);
                    // An upper bound and its message are sent only for positions 9 (1000) and 14
                    // (1000000).
                    if (mLastClickedIndex == 9) {
                        intent.putExtra("maxAccount", 1000.0);
                        intent.putExtra("maxAccountToast", "请填写0-1000的免配送费订单额");
                    }

                    if (mLastClickedIndex == 14) {
                        intent.putExtra("maxAccount", 1000000.0);
                        intent.putExtra("maxAccountToast", "请填写0-100万的免快递费订单额");
                    }

                    InputParams inputParams = mFormRows.get(mLastClickedIndex).mInputParams;
                    if (inputParams != null)
                        intent.putExtra("input_params", JSON.toJSONString(inputParams));

                    startActivityForResult(intent, REQUEST_FOR_MONEY_INPUT);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are applied only on RESULT_OK and once the rows are built. A cancelled screen
        // leaves the row unchanged.
        if (resultCode == RESULT_OK && mFormRows != null) {
            if (requestCode == REQUEST_FOR_ADDRESS) {
                String jsonString = data.getStringExtra("value");
                BuyerAddress value = null;
                // A missing extra leaves value null, so the row and the settings stay unchanged,
                // but the list still refreshes.
                if (jsonString != null)
                    value = JSON.parseObject(jsonString, BuyerAddress.class);

                if (value != null && mShopSupplySettings != null) {
                    // Both the settings object and the row are updated, which keeps them in step.
                    mShopSupplySettings.selfPickAddr = value;
                    mFormRows.get(mLastClickedIndex).setValue(value);
                }
                mFormRowAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_FOR_VALUE_SELECT) {
                int index = data.getExtras().getInt("selected_index");
                String[] rangeArray = SupplyRange.getSupplyRanges();
                // The returned index is used directly on the array, so it must lie within its
                // bounds.
                String value = rangeArray[index];

                FormRow item = mFormRows.get(mLastClickedIndex);
                // Range strings are parsed as floats and scaled by 1000, so "1.5" becomes 1500;
                // the int cast truncates any remaining fraction.
                SupplyRange range = new SupplyRange((int) (Float.parseFloat(value) * 1000));
                item.setValue(range);
                // The range is written into the settings as well as into the row.
                mShopSupplySettings.nearbyRange = range.getValue();

                mFormRowAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_FOR_PLAIN_INPUT) {
                // Plain text results come back as a String and are stored unchanged.
                mFormRows.get(mLastClickedIndex).setValue((String) data.getExtras().get("value"));
                mFormRowAdapter.notifyDataSetChanged();
            }

            if (requestCode == REQUEST_FOR_INTEGER_INPUT) {
                // Integer results are also stored as the returned String, not as a number.
                mFormRows.get(mLastClickedIndex).setValue((String) data.getExtras().get("value"));
                mFormRowAdapter.notifyDataSetChanged();
            }

            if (requestCode == REQUEST_FOR_MONEY_INPUT) {
                FormRow item = mFormRows.get(mLastClickedIndex);
                // The amount comes back as an Integer and is wrapped in Money, matching the cast
                // onItemClicked applies when the row is opened again.
                Integer value = (Integer) data.getExtras().get("value");
                item.setValue(new Money(value));
                mFormRowAdapter.notifyDataSetChanged();
            }
        }
    }


    public class ShopSupplySettingsCallback extends
            ApiUICallback {
        public ShopSupplySettingsCallback(Context mContext) {
            // The context goes into the inherited mContext field.
            this.mContext = mContext;
        }

        @Override
        public void onSuccess(ApiResponse response, Object b,
                              Object value) {
            super.onSuccess(response, b, value);

            // A response that arrives after the screen has started closing is ignored.
            if (!isFinishing()) {
                try {
                    // A failed cast is logged and leaves the settings null, so saving stays a
                    // no-op.
                    mShopSupplySettings = (ShopSupplySettings) value;
                    displaySettings();
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }


    public class SupplySettingUpdateCallback extends
            ApiUICallback {
        public SupplySettingUpdateCallback(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public void onSuccess(ApiResponse response, Object b,
                              Object value) {
            super.onSuccess(response, b, value);

            if (!isFinishing()) {
                try {
                    // Only success is handled here: a confirmation is shown and the screen closes.
                    showSuccessMessage("交货细则保存成功");

                    finish();
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }

}
