/*
 * Loads the shop's nearby-delivery settings, shows them as an editable list of form rows, and
 * saves them back. onCreate requests the settings for the account's shop, and the load callback
 * stores them and builds the rows. A row click records its index and opens an input or selection
 * screen. onActivityResult writes the returned value into that same row. The save action gathers
 * every non-section row into a key/value map and posts it as a DELIVERY deliver-type update. A
 * successful update closes the screen. mLastClickedIndex is shared between the click and its
 * result, so each result applies to the row clicked last.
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

public class ShopSupplySettingsNearByActivity extends BaseActivity {

    private static final String TAG = "ui.shop.ShopSupplySettingsNearByActivity";
    private static final String UM_PAGE_NAME = "seller_setting_delivery";

    private static final int REQUEST_FOR_ADDRESS = 100;
    private static final int REQUEST_FOR_VALUE_SELECT = 200;
    private static final int REQUEST_FOR_PLAIN_INPUT = 300;
    /**
     * No row built in displaySettings has the PLAIN_INTEGER type, so this code is only reached if
     * such a row is added.
     */
    private static final int REQUEST_FOR_INTEGER_INPUT = 400;
    private static final int REQUEST_FOR_MONEY_INPUT = 500;


    /**
     * Bound by ShopSupplySettingsNearByActivity$$ViewInjector, which also routes this list's item
     * clicks to onItemClicked.
     */
    @InjectView(R.id.ui_lv_supply_setting) ListView lvSetting;

    // 配送设置
    private ShopSupplySettings mShopSupplySettings = null;

    // 商家ID
    private Integer mShopId = null;

    // 上次点击的Index
    private int mLastClickedIndex;

    // adapter for settings & addresses
    private FormRowAdapter mFormRowAdapter;

    // form rows
    private ArrayList<FormRow> mFormRows;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_supply_nearby_settings);

        ButterKnife.inject(this);

        // The footer is added as not selectable, so taps on it are not delivered as item clicks.
        // Click positions therefore stay within mFormRows.
        View v = getLayoutInflater().inflate(R.layout.view_70dp_height, lvSetting, false);
        lvSetting.addFooterView(v, null, false);

        // 默认我们的商店就是选中的 商店
        AccountService accountService = AccountService.getAccountService(null);
        mShopId = accountService.getUserShopId();

        // The screen stays empty until ShopSupplySettingsCallback receives the settings and calls
        // displaySettings.
        ApiClient.findShopDeliverTypeFeeByShop(this, mShopId, new ShopSupplySettingsCallback(this));
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override protected boolean enableSaveActionButton() {
        return true;
    }

    /**
     * Does nothing until the settings have loaded. For example, a fee row keyed "nearbyFee" whose
     * Money wraps a value is sent as nearbyFee mapped to that wrapped value.
     */
    @Override protected void actionBarSaveAction() {
        if (mShopSupplySettings != null) {
            //	 update the settings value for update
            HashMap<String, Object> settings = new HashMap<String, Object>();
            if (mFormRows != null) {
                for (int i = 0; i < mFormRows.size(); i++) {
                    FormRow fr = mFormRows.get(i);

                    if (fr.getType() == FormRow.FormRowType.SECTION)
                        continue;

                    // A money row that wraps no amount is left out of the map, so the server
                    // receives no key for it instead of a null.
                    if (fr.getValueType() == FormRow.FormRowValueType.MONEY
                            && fr.getWrapperValue() == null)
                        continue;

                    settings.put(fr.getWrpperKey(), fr.getWrapperValue());
                }
            }

            // id and shop come from the loaded settings rather than from the rows, so the update
            // names the existing record and its shop.
            if (mShopSupplySettings.id != null)
                settings.put("id", mShopSupplySettings.id.toString());

            if (mShopSupplySettings.shop != null)
                settings.put("shop", mShopSupplySettings.shop.toString());

            ApiClient.updateShopDeliverTypeFee(this, mShopId, settings, DeliverTypeEnum.DELIVERY, new SupplySettingUpdateCallback(this));
        }
    }

    // For constructing rows
    private void displaySettings() {

        if (mShopSupplySettings != null) {
            mFormRows = new ArrayList<FormRow>();

            mFormRows.add(new FormRow("配送上门"));

            // 配送范围
            SupplyRange supplyRange = new SupplyRange(mShopSupplySettings.nearbyRange);
            FormRow oneFr = new FormRow("配送范围", "请选择", FormRow.FormRowValueType.SUPPLY_RANGE_SELECT, "nearbyRange");
            oneFr.setValue(supplyRange);
            mFormRows.add(oneFr);

            // 范围说明，时间说明
            oneFr = new FormRow("范围说明", "", FormRow.FormRowValueType.PLAIN_STRING, "nearbyRangeDesp");
            oneFr.setValue(mShopSupplySettings.nearbyRangeDesp);
            InputParams iparam = new InputParams("请填写配送范围补充说明", null);
            // These length limits travel to ValueInputActivity as JSON under "input_params".
            iparam.minLength = 4;
            iparam.maxLength = 100;
            oneFr.mInputParams = iparam;
            mFormRows.add(oneFr);

            oneFr = new FormRow("时间说明", "", FormRow.FormRowValueType.PLAIN_STRING, "nearbyTimeDesp");
            oneFr.setValue(mShopSupplySettings.nearbyTimeDesp);
            iparam = new InputParams("请填写配送时间说明", null);
            iparam.minLength = 4;
            iparam.maxLength = 100;
            oneFr.mInputParams = iparam;
            mFormRows.add(oneFr);

            oneFr = new FormRow("配送费", "", FormRow.FormRowValueType.MONEY, "nearbyFee");
            // Money rows hold Money wrappers. The editor receives the wrapped cents as text and
            // returns cents as an Integer.
            oneFr.setValue(new Money(mShopSupplySettings.nearbyFee));
            mFormRows.add(oneFr);

            oneFr = new FormRow("起送额", "", FormRow.FormRowValueType.MONEY, "nearbyMinAmount");
            oneFr.setValue(new Money(mShopSupplySettings.nearbyMinCount));
            mFormRows.add(oneFr);

            oneFr = new FormRow("免配送费", "订单额超过多少金额", FormRow.FormRowValueType.MONEY, "freeDeliver");
            oneFr.setValue(new Money(mShopSupplySettings.freeDeliver));
            // This InputParams sets only its second argument, shown to the user as the prompt for
            // the free-delivery threshold.
            oneFr.mInputParams = new InputParams(null, "请输入当订单额达到多少元时可免配送费");
            mFormRows.add(oneFr);

            // remove all dividers
            lvSetting.setDivider(null);

            mFormRowAdapter = new FormRowAdapter(this, mFormRows);
            lvSetting.setAdapter(mFormRowAdapter);
        }
    }

    /**
     * Section rows are ignored. For every other row, the row's value type picks which screen opens
     * and which request code is used, so onActivityResult can route the reply.
     */
    @OnItemClick(R.id.ui_lv_supply_setting)
    void onItemClicked(int position) {
        mLastClickedIndex = position;

        FormRow fr = mFormRows.get(mLastClickedIndex);
        if (fr.getType() == FormRow.FormRowType.SECTION) {
            return; // 标题不能改变
        }

        FormRow.FormRowValueType type = fr.getValueType();

        if (type == FormRow.FormRowValueType.ADDRESS_SET) {
            Intent intent = new Intent(this, SettingAddressActivity.class);
            intent.putExtra("shippingAddressEdit", true);
            intent.putExtra("shopSetting", true);
            startActivityForResult(intent, REQUEST_FOR_ADDRESS);

        }

        else if (type == FormRow.FormRowValueType.SUPPLY_RANGE_SELECT) {
            Intent intent = new Intent(getApplicationContext(), ValueSelectActivity.class);
            // The selector gets the same array that onActivityResult indexes with the returned
            // "selected_index". Both sides must use SupplyRange.getSupplyRanges().
            intent.putExtra("values", SupplyRange.getSupplyRanges());
            intent.putExtra("title", "配送范围");
            startActivityForResult(intent, REQUEST_FOR_VALUE_SELECT);

        } else if (type == FormRow.FormRowValueType.PLAIN_STRING) {
            Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);
            String val = (String) mFormRows.get(mLastClickedIndex).getValue();
            // An empty string is not sent, so the input screen opens with no preset value.
            if (val != null && val.length() > 0)
                intent.putExtra("value", val);
            intent.putExtra("title", mFormRows.get(mLastClickedIndex).getTitle());

            InputParams iparam = mFormRows.get(mLastClickedIndex).mInputParams;
            if (iparam != null)
                intent.putExtra("input_params", JSON.toJSONString(iparam));

            startActivityForResult(intent, REQUEST_FOR_PLAIN_INPUT);

        } else if (type == FormRow.FormRowValueType.PLAIN_INTEGER) {
            Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);

            Object objVal = mFormRows.get(mLastClickedIndex).getValue();
            // With a null value no screen is opened, so the click has no effect.
            if (objVal != null) {
                String val = objVal.toString();
                if (val != null && val.length() > 0)
                    intent.putExtra("value", val);
                intent.putExtra("title", mFormRows.get(mLastClickedIndex).getTitle());
                startActivityForResult(intent, REQUEST_FOR_INTEGER_INPUT);
            }
        } else if (type == FormRow.FormRowValueType.MONEY) {
            Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);

            Object objVal = mFormRows.get(mLastClickedIndex).getValue();
            // A money row whose value is null opens nothing. If the Money holds null cents, the
            // editor opens without a preset value.
            if (objVal != null) {
                Money money = (Money) objVal;

                Integer cents = money.getValue();

                if (cents != null)
                    intent.putExtra("value", "" + cents);
                intent.putExtra("title", mFormRows.get(mLastClickedIndex).getTitle());
                // The extra "type" with value 2 is what ValueInputActivity receives for money
                // editing. The result comes back as an Integer under "value".
                intent.putExtra("type", Integer.valueOf(2));

                // Index 6 is the "免配送费" row, so its input is capped at 1000.0 with a matching
                // toast.
                if(mLastClickedIndex == 6){
                    intent.putExtra("maxAccount", 1000.0);
                    intent.putExtra("maxAccountToast","请填写0-1000的免配送费订单额");
                }
                if(mLastClickedIndex == 14){
                    intent.putExtra("maxAccount", 1000.0 * 1000);
                    intent.putExtra("maxAccountToast","请填写0-100万的免快递费订单额");
                }


                InputParams iparam = mFormRows.get(mLastClickedIndex).mInputParams;
                if (iparam != null)
                    intent.putExtra("input_params", JSON.toJSONString(iparam));


                startActivityForResult(intent, REQUEST_FOR_MONEY_INPUT);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled screens change nothing. Every branch writes to the row at mLastClickedIndex,
        // which rows exist only after the settings have loaded.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FOR_ADDRESS) {
                String address = data.getStringExtra("value");

                Address shippingAddress = null;

                if (address != null) {
                    shippingAddress = JSON.parseObject(address, BuyerAddress.class);
                }

                if (shippingAddress != null) {
                    // The address goes both into the settings object and into the clicked row. A
                    // null or missing "value" still refreshes the list but changes nothing.
                    mShopSupplySettings.selfPickAddr = shippingAddress;

                    mFormRows.get(mLastClickedIndex).setValue(shippingAddress);
                }

                mFormRowAdapter.notifyDataSetChanged();

            } else if (requestCode == REQUEST_FOR_VALUE_SELECT) {
                int selectedIndex = data.getExtras().getInt("selected_index");

                final String [] values = SupplyRange.getSupplyRanges();

                String val = values[selectedIndex];

                FormRow oneFr = mFormRows.get(mLastClickedIndex);
                // The chosen string is parsed as a float and multiplied by 1000. For example,
                // "1.5" becomes 1500, which is stored as the new nearbyRange.
                SupplyRange supplyRange = new SupplyRange((int) (Float.parseFloat(val) * 1000f));
                oneFr.setValue(supplyRange);
                mShopSupplySettings.nearbyRange = supplyRange.getValue();

                mFormRowAdapter.notifyDataSetChanged();
            }

            else if (requestCode == REQUEST_FOR_PLAIN_INPUT) {
                mFormRows.get(mLastClickedIndex).setValue((String) data.getExtras().get("value"));
                mFormRowAdapter.notifyDataSetChanged();
            }
            else if (requestCode == REQUEST_FOR_INTEGER_INPUT) {
                mFormRows.get(mLastClickedIndex).setValue((String) data.getExtras().get("value"));
                mFormRowAdapter.notifyDataSetChanged();
            }
            else if (requestCode == REQUEST_FOR_MONEY_INPUT) {
                FormRow fr = mFormRows.get(mLastClickedIndex);

                // The money editor returns an Integer under "value". Wrapping it in Money keeps
                // the row in the same form that actionBarSaveAction reads back.
                Integer cents = (Integer) data.getExtras().get("value");
                fr.setValue(new Money(cents));

                mFormRowAdapter.notifyDataSetChanged();
            }
        }
    }

    //
    // Api callback for store supply settings query
    //
    public class ShopSupplySettingsCallback extends ApiUICallback {
        public ShopSupplySettingsCallback(Context context) {
            this.mContext = context;
        }

        @Override
        public void onSuccess(ApiResponse response, Object requestParams, Object data) {
            super.onSuccess(response, requestParams, data);

            // If the activity is already finishing, the reply is dropped so no rows are built on a
            // closing screen.
            if (ShopSupplySettingsNearByActivity.this.isFinishing())
                return;

            try {
                // If data is not a ShopSupplySettings, the cast fails and is only logged, leaving
                // the list empty.
                mShopSupplySettings = (ShopSupplySettings) data;
                displaySettings();

            } catch (Exception ex) {
                MsSdkLog.e(TAG, ex.toString());
            }
        }
    }


    //
    // Api callback for supply settings update
    //
    public class SupplySettingUpdateCallback extends ApiUICallback {
        public SupplySettingUpdateCallback(Context context) {
            this.mContext = context;
        }

        @Override
        public void onSuccess(ApiResponse response, Object requestParams, Object data) {
            super.onSuccess(response, requestParams, data);

            // A save that completes after the user has left shows no message and does not call
            // finish again.
            if (ShopSupplySettingsNearByActivity.this.isFinishing())
                return;

            try {
                // On success the screen closes right away. The entry screen behind it is not
                // refreshed by this code.
                showSuccessMessage("交货细则保存成功");

                finish();
            } catch (Exception ex) {
                MsSdkLog.e(TAG, ex.toString());
            }
        }
    }
}
