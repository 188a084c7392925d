/*
 * Loads the shop's delivery and fee settings from the server, shows them as a form of section and
 * value rows, and sends edited values back on save. onCreate starts the load.
 * ShopSupplySettingsCallback stores the result, and displaySettings builds formRows and the
 * adapter. A row click records lastClickedIndex and opens an editor activity with a request code
 * chosen by the row's value type. onActivityResult writes the returned value into that row and
 * refreshes the list. actionBarSaveAction turns the rows into a map and posts it, and
 * ShopSupplySettingUpdateCallback then shows a message and closes the activity.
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

public class ShopSupplySettingsActivity extends BaseActivity {
    @InjectView(R.id.ui_lv_supply_setting)
    ListView lvSetting;

    private static final String TAG = "ui.shop.ShopSupplySettingsActivity";
    /**
     * Created by displaySettings. onActivityResult calls notifyDataSetChanged on it after changing
     * a row, so the list shows the new value.
     */
    private FormRowAdapter formRowAdapter;

    private static final String UM_PAGE_NAME = "seller_setting_delivery";

    /**
     * Null until the load callback sets it. onActivityResult writes selfPickAddr and nearbyRange
     * back into it, while the other edits live only in formRows.
     */
    private ShopSupplySettings shopSupplySettings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_supply_settings);
        ButterKnife.inject(this);

        // The footer is added as non-selectable, so taps on it never reach onItemClicked, where
        // its position would be past the end of formRows.
        View view = getLayoutInflater().inflate(R.layout.view_70dp_height, lvSetting, false);
        lvSetting.addFooterView(view, null, false);


        // The response arrives in ShopSupplySettingsCallback, which fills shopSupplySettings and
        // builds the form. Until then formRows stays null.
        ApiClient.findShopDeliverTypeFeeByShop(this, AccountService.getAccountService(null).getUserShopId(), new ShopSupplySettingsCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is paired with onPageEnd in onPause under the same page name.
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
        // Saving is skipped entirely until the settings have loaded.
        if (this.shopSupplySettings == null) {
            return;
        }
        HashMap<String, Object> settings = new HashMap<String, Object>();
        if (formRows != null) {
            for (int i = 0; i < formRows.size(); i++) {
                FormRow fr = formRows.get(i);
                // Section rows are never sent. MONEY rows are sent only when getWrapperValue is
                // non-null, so an unset fee is left out of the map. Other value rows are sent even
                // when their value is null.
                if (fr.getType() != FormRow.FormRowType.SECTION
                        && (fr.getValueType() != FormRow.FormRowValueType.MONEY || fr.getWrapperValue() != null)) {
                        settings.put(fr.getWrpperKey(), fr.getWrapperValue());
                }
            }
        }
        // id and shop are put after the row loop as strings, so they replace any row entry with
        // the same key.
        if (this.shopSupplySettings.id != null) {
            settings.put("id", this.shopSupplySettings.id.toString());
        }
        if (this.shopSupplySettings.shop != null) {
            settings.put("shop", this.shopSupplySettings.shop.toString());
        }
        // On success, ShopSupplySettingUpdateCallback shows a message and finishes the activity.
        ApiClient.modifyShopDeliverTypeFee(this, settings, new ShopSupplySettingUpdateCallback(this));
    }

    /**
     * Does nothing while the settings are null. A null selfPickAddr shows an empty row. If
     * nearbyRange is null, this throws before the adapter is set, and the caller only logs it.
     */
    private void displaySettings() {
        if (this.shopSupplySettings != null) {
            // The list is rebuilt from scratch on each call. Its order fixes the positions that
            // onItemClicked relies on: 0 section, 1 selfPickAddr, 2 selfPickFavour, 3 section, 4
            // nearbyRange, 5 nearbyRangeDesp, 6 nearbyTimeDesp, 7 nearbyFee, 8 nearbyMinCount, 9
            // freeDeliver, 10 section, 11–13 express fees, 14 freeExpress.
            formRows = new ArrayList<FormRow>();
            FormRow section = new FormRow("自提");
            formRows.add(section);
            // The displayed text comes from selfPickAddr.toString(), or an empty string when it is
            // null. The Address object itself is stored as the row value.
            FormRow formRow = new FormRow("自提地址", shopSupplySettings.selfPickAddr != null ? shopSupplySettings.selfPickAddr.toString() : "", FormRow.FormRowValueType.ADDRESS_SET, "selfPickAddr");
            formRow.setValue(shopSupplySettings.selfPickAddr);
            formRows.add(formRow);
            formRow = new FormRow("自提优惠", "", FormRow.FormRowValueType.PLAIN_STRING, "selfPickFavour");
            formRow.setValue(shopSupplySettings.selfPickFavour);
            InputParams selfPickFavour = new InputParams("请填写自提优惠补充说明", null);
            // The length limits travel to the editor as JSON in onItemClicked. Here the minimum is
            // 0, against 4 for the range and time notes below.
            selfPickFavour.minLength = 0;
            selfPickFavour.maxLength = 30;
            formRow.mInputParams = selfPickFavour;
            formRows.add(formRow);

            section = new FormRow("配送上门");
            formRows.add(section);
            // Unboxing nearbyRange here is the throw point described above when the server sends
            // no range.
            SupplyRange supplyRange = new SupplyRange(shopSupplySettings.nearbyRange.intValue());
            formRow = new FormRow("配送范围", "请选择", FormRow.FormRowValueType.SUPPLY_RANGE_SELECT, "nearbyRange");
            formRow.setValue(supplyRange);
            formRows.add(formRow);
            formRow = new FormRow("范围说明", "", FormRow.FormRowValueType.PLAIN_STRING, "nearbyRangeDesp");
            formRow.setValue(shopSupplySettings.nearbyRangeDesp);
            InputParams nearbyRange = new InputParams("请填写配送范围补充说明", null);
            nearbyRange.minLength = 4;
            nearbyRange.maxLength = 100;
            formRow.mInputParams = nearbyRange;
            formRows.add(formRow);
            formRow = new FormRow("时间说明", "", FormRow.FormRowValueType.PLAIN_STRING, "nearbyTimeDesp");
            formRow.setValue(shopSupplySettings.nearbyTimeDesp);
            InputParams nearbyTImeDesp = new InputParams("请填写配送时间说明", null);
            nearbyTImeDesp.minLength = 4;
            nearbyTImeDesp.maxLength = 100;
            formRow.mInputParams = nearbyTImeDesp;
            formRows.add(formRow);
            formRow = new FormRow("配送费", "", FormRow.FormRowValueType.MONEY, "nearbyFee");
            // Each MONEY row wraps the raw amount in Money. A null amount is what makes the save
            // loop leave that key out.
            formRow.setValue(new Money(shopSupplySettings.nearbyFee));
            formRows.add(formRow);
            formRow = new FormRow("起送额", "", FormRow.FormRowValueType.MONEY, "nearbyMinCount");
            formRow.setValue(new Money(shopSupplySettings.nearbyMinCount));
            formRows.add(formRow);
            formRow = new FormRow("免配送费", "订单额超过多少金额", FormRow.FormRowValueType.MONEY, "freeDeliver");
            formRow.setValue(new Money(this.shopSupplySettings.freeDeliver));
            InputParams freeDeliver = new InputParams(null, "请输入当订单额达到多少元时可免配送费");
            formRow.mInputParams = freeDeliver;
            formRows.add(formRow);


            section = new FormRow("快递");
            formRows.add(section);
            formRow = new FormRow("同城运费", "", FormRow.FormRowValueType.MONEY, "cityExpressFee");
            formRow.setValue(new Money(shopSupplySettings.cityExpressFee));
            formRows.add(formRow);
            formRow = new FormRow("同省运费", "", FormRow.FormRowValueType.MONEY, "provinceExpressFee");
            formRow.setValue(new Money(shopSupplySettings.provinceExpressFee));
            formRows.add(formRow);
            formRow = new FormRow("全国运费", "", FormRow.FormRowValueType.MONEY, "countryExpressFee");
            formRow.setValue(new Money(shopSupplySettings.countryExpressFee));
            formRows.add(formRow);
            formRow = new FormRow("包邮条件", "订单金额满多少可包邮", FormRow.FormRowValueType.MONEY, "freeExpress");
            formRow.setValue(new Money(shopSupplySettings.freeExpress));
            InputParams freeExpress = new InputParams(null, "请输入当订单额达到多少元时可包邮");
            formRow.mInputParams = freeExpress;
            formRows.add(formRow);

            // Removing the divider is done just before the adapter is attached.
            lvSetting.setDivider(null);
            this.formRowAdapter = new FormRowAdapter(this, formRows);
            lvSetting.setAdapter(this.formRowAdapter);
        }
    }

    /**
     * Saved on each click and read back in onActivityResult to find which row the returned value
     * belongs to. It is valid only while formRows is not rebuilt in between.
     */
    private int lastClickedIndex;

    /**
     * Request codes let onActivityResult tell which editor returned. Each is chosen by the clicked
     * row's value type.
     */
    private static final int REQUEST_FOR_ADDRESS = 100;
    private static final int REQUEST_FOR_VALUE_SELECT = 200;
    private static final int REQUEST_FOR_PLAIN_INPUT = 300;
    private static final int REQUEST_FOR_INTEGER_INPUT = 400;
    private static final int REQUEST_FOR_MONEY_INPUT = 500;

    /**
     * Null until the first successful load. onActivityResult ignores results while it is null.
     */
    private ArrayList<FormRow> formRows;

    @OnItemClick(R.id.ui_lv_supply_setting)
    void onItemClicked(int position) {
        // The position is used directly as an index into formRows, which works because the list
        // has no header views.
        this.lastClickedIndex = position;
        FormRow fr = formRows.get(this.lastClickedIndex);
        // Section rows only label groups, so clicks on them do nothing.
        if (fr.getType() != FormRow.FormRowType.SECTION) {
            FormRow.FormRowValueType frType = fr.getValueType();
            if (frType == FormRow.FormRowValueType.ADDRESS_SET) {
                Intent intent = new Intent(this, SettingAddressActivity.class);
                intent.putExtra("shippingAddressEdit", true);
                intent.putExtra("shopSetting", true);
                startActivityForResult(intent, REQUEST_FOR_ADDRESS);
            } else if (frType == FormRow.FormRowValueType.SUPPLY_RANGE_SELECT) {
                Intent intent = new Intent(getApplicationContext(), ValueSelectActivity.class);
                // The same array is read again in onActivityResult, where the returned
                // selected_index is looked up in it.
                intent.putExtra("values", SupplyRange.getSupplyRanges());
                intent.putExtra("title", "配送范围");
                startActivityForResult(intent, REQUEST_FOR_VALUE_SELECT);
            } else if (frType == FormRow.FormRowValueType.PLAIN_STRING) {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);
                // PLAIN_STRING rows hold Strings, either from the loaded settings or from an
                // earlier input result. An empty or null value is not passed, so the editor opens
                // blank.
                String needle = (String)formRows.get(this.lastClickedIndex).getValue();
                if (needle != null && needle.length() > 0) {
                    intent.putExtra("value", needle);
                }
                intent.putExtra("title", formRows.get(this.lastClickedIndex).getTitle());
                InputParams inputParams = formRows.get(this.lastClickedIndex).mInputParams;
                if (inputParams != null) {
                    // InputParams is serialized to a JSON string because the intent carries it as
                    // a String extra.
                    intent.putExtra("input_params",  JSON.toJSONString(inputParams));
                }
                startActivityForResult(intent, REQUEST_FOR_PLAIN_INPUT);
            } else if (frType == FormRow.FormRowValueType.PLAIN_INTEGER) {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);
                Object valueObj = formRows.get(this.lastClickedIndex).getValue();
                if (valueObj != null) {
                    String value = valueObj.toString();
                    if (value != null && value.length() > 0) {
                        intent.putExtra("value", value);
                    }
                    intent.putExtra("title", formRows.get(this.lastClickedIndex).getTitle());
                    startActivityForResult(intent, REQUEST_FOR_INTEGER_INPUT);
                }
            } else if (frType == FormRow.FormRowValueType.MONEY) {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);
                Object valueObj = formRows.get(this.lastClickedIndex).getValue();
                if (valueObj != null) {
                    // Money holds a whole Integer that is passed as text, for example 500 becomes
                    // "500". Type 2 is passed along with it.
                    Integer value = ((Money)valueObj).getValue();
                    if (value != null) {
                        intent.putExtra("value", "" + value.intValue());
                    }
                    intent.putExtra("title", formRows.get(this.lastClickedIndex).getTitle());
                    intent.putExtra("type", Integer.valueOf(2));
                    // Position 9 is the freeDeliver row and position 14 is the freeExpress row, as
                    // built in displaySettings. Each gets its own upper bound and its own toast
                    // text.
                    if(this.lastClickedIndex==9){
                        intent.putExtra("maxAccount", 1000.00);
                        intent.putExtra("maxAccountToast", "请填写0-1000的免配送费订单额");

                    }
                    if(this.lastClickedIndex==14){
                        intent.putExtra("maxAccount", 1000000.00);
                        intent.putExtra("maxAccountToast", "请填写0-100万的免快递费订单额");
                    }
                    InputParams inputParams = formRows.get(this.lastClickedIndex).mInputParams;
                    if (inputParams != null) {
                        intent.putExtra("input_params",  JSON.toJSONString(inputParams));
                    }
                    startActivityForResult(intent, REQUEST_FOR_MONEY_INPUT);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, as are results arriving before the form exists.
        if( resultCode == RESULT_OK && formRows != null) {
            if (requestCode == REQUEST_FOR_ADDRESS) {
                String addressJson = data.getStringExtra("value");
                Address address = null;
                if (addressJson != null) {
                    // The address JSON is parsed as BuyerAddress and used through its Address
                    // type.
                    address = JSON.parseObject(addressJson, BuyerAddress.class);
                }
                if (address != null) {
                    // The address is stored both on the settings object and on the row, so the two
                    // stay in step.
                    shopSupplySettings.selfPickAddr = address;
                    FormRow formRow = formRows.get(lastClickedIndex);
                    formRow.setValue(address);
                }
                // The list is refreshed even when no address came back.
                this.formRowAdapter.notifyDataSetChanged();
            } else if(requestCode == REQUEST_FOR_VALUE_SELECT) {
                // The index points into the same range strings sent by onItemClicked. The string
                // is parsed as a float and multiplied by 1000, so "1.5" becomes 1500, which is
                // stored in both the row and nearbyRange.
                int selectedValue = data.getExtras().getInt("selected_index");
                String[] supplyRanges = SupplyRange.getSupplyRanges();
                String range = supplyRanges[selectedValue];
                FormRow formRow = formRows.get(lastClickedIndex);
                SupplyRange supplyRange = new SupplyRange((int)(Float.parseFloat(range)*1000));
                formRow.setValue(supplyRange);
                shopSupplySettings.nearbyRange = supplyRange.getValue();
                this.formRowAdapter.notifyDataSetChanged();
            } else if (requestCode == REQUEST_FOR_PLAIN_INPUT) {
                // Only the row is updated. The value reaches the server through the row's wrapper
                // key and value on save.
                formRows.get(lastClickedIndex).setValue((String) data.getExtras().get("value"));
                this.formRowAdapter.notifyDataSetChanged();
            }
            if (requestCode == REQUEST_FOR_INTEGER_INPUT) {
                formRows.get(lastClickedIndex).setValue((String) data.getExtras().get("value"));
                this.formRowAdapter.notifyDataSetChanged();
            }
            if (requestCode == REQUEST_FOR_MONEY_INPUT) {
                FormRow formRow = formRows.get(lastClickedIndex);
                // The editor returns the amount as an Integer extra, which is wrapped in a new
                // Money for the row.
                Integer value = (Integer) data.getExtras().get("value");
                formRow.setValue(new Money(value));
                this.formRowAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles the load response started in onCreate.
     */
    public class ShopSupplySettingsCallback extends ApiUICallback {
        public ShopSupplySettingsCallback(Context ctx) {
            this.mContext = ctx;
        }

        @Override
        public void onSuccess(ApiResponse response, Object obj1, Object obj2) {
            super.onSuccess(response, obj1, obj2);
            // The result is dropped if the activity is already closing, since the list would no
            // longer be shown.
            if (!ShopSupplySettingsActivity.this.isFinishing()) {
                try {
                    // The parsed settings arrive as obj2 and are cast here.
                    ShopSupplySettingsActivity.this.shopSupplySettings = (ShopSupplySettings) obj2;
                    ShopSupplySettingsActivity.this.displaySettings();
                } catch (Exception ex) {
                    MsSdkLog.e(TAG, ex.toString());
                }
            }
        }
    }

    /**
     * Handles the save response started by actionBarSaveAction.
     */
    public class ShopSupplySettingUpdateCallback extends ApiUICallback {
        public ShopSupplySettingUpdateCallback(Context ctx) {
            this.mContext = ctx;
        }

        @Override
        public void onSuccess(ApiResponse response, Object obj1, Object obj2) {
            super.onSuccess(response, obj1, obj2);
            if (!ShopSupplySettingsActivity.this.isFinishing()) {
                try {
                    // The success message is shown before finish closes the screen.
                    ShopSupplySettingsActivity.this.showSuccessMessage("交货细则保存成功");
                    ShopSupplySettingsActivity.this.finish();
                } catch (Exception ex) {
                    MsSdkLog.e(TAG, ex.toString());
                }
            }
        }
    }
}
