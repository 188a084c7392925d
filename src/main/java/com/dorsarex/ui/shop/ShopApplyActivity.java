/*
 * Collects a private-chef shop application as a list of form rows and submits it through
 * ApiClient.applyOpenShop. onCreate builds the rows and attaches them to the list with a submit
 * footer. The rows start blank apart from the account phone number, or are prefilled from a
 * previous ShopApply passed as JSON in the "data" extra. Tapping a row records its position in
 * lastClickedIndex and opens a city, value or text input screen; onActivityResult writes the
 * returned value into that row and refreshes the list. Submit checks that every non-section row
 * has a value, then sends each row under its wrapper key.
 */
package com.dorsarex.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.dorsarex.api.model.ShopApply;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.FormRow;
import com.dorsarex.model.FormRow.FormRowDisplayType;
import com.dorsarex.model.FormRow.FormRowType;
import com.dorsarex.model.FormRow.FormRowValueType;
import com.dorsarex.model.HomeTown;
import com.dorsarex.model.InputParams;
import com.dorsarex.model.SupplyRange;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.common.HomeTownActivity;
import com.dorsarex.ui.common.ValueInputActivity;
import com.dorsarex.ui.common.ValueSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 申请私厨
 *
 */
public class ShopApplyActivity extends BaseActivity {
    static final String TAG = "ShopApplyActivity";

    public static int ShopApplyActivityRequestCode = 300;

    /**
     * These hold the length limits, 4 to 50, for the three free-text rows. The same objects are
     * shared by both form builders and are sent as JSON to the input screen.
     */
    private InputParams addressIPs;
    private InputParams adeptGoodsIPs;
    private InputParams featureIPs;

    private ArrayList<FormRow> formRows;
    @InjectView(R.id.ui_lv_shop_apply_form)
    ListView lvApplyForm;
    /**
     * Holds the position of the row whose input screen is open. onActivityResult writes into this
     * row, so it must be set before each startActivityForResult.
     */
    int lastClickedIndex;
    private View footerView;
    FormRowAdapter formRowAdapter;

    /**
     * These tell the three input screens apart in onActivityResult; their values only need to
     * differ from each other.
     */
    final int REQUEST_FOR_PLAIN_INPUT = 100;
    final int REQUEST_FOR_CITY_SELECT = 200;
    final int REQUEST_FOR_VALUE_SELECT = 300;

    /**
     * Supply range labels; the value select screen returns an index into this same array, so the
     * order must stay the same between launch and result.
     */
    String[] devlierRanges;

    private ShopApply previewApplyInfo = null;
    private String jsonString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_apply);
        ButterKnife.inject(this);
        //// 初始化
        addressIPs = new InputParams("请填写你的住址或经营地的详细地址", null);
        addressIPs.minLength = 4;
        addressIPs.maxLength = 50;

        //// 初始化
        adeptGoodsIPs = new InputParams("请填写你的拿手美食，可填写多个", null);
        adeptGoodsIPs.minLength = 4;
        adeptGoodsIPs.maxLength = 50;

        featureIPs = new InputParams("请填写你拿手美食的特色在哪里", null);
        featureIPs.minLength = 4;
        featureIPs.maxLength = 50;

        Intent intent = getIntent();
        if (intent != null) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("data") != null) {
                    jsonString = (String) bundle.get("data");
                }
            }
        }

        // 再次申请
        if (jsonString != null) {
            previewApplyInfo = JSON.parseObject(jsonString, ShopApply.class);
        }

        // A parsed previous application rebuilds the form with its values; otherwise the blank
        // form is used.
        if (previewApplyInfo != null) {
            initFormRows(previewApplyInfo);
        } else {
            initFormRows();
        }
        // Inflated with the list as parent but not attached, so its layout params resolve. It is
        // added as not selectable and before setAdapter, which older ListView versions require for
        // footers.
        footerView = getLayoutInflater().inflate(R.layout.activity_shop_apply_footer, lvApplyForm, false);
        lvApplyForm.addFooterView(footerView, null, false);
        Button btnSubmitApply = (Button) footerView.findViewById(R.id.ui_btn_submit_shop_apply);
        btnSubmitApply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doSubmitApply();
            }
        });
        lvApplyForm.setDivider(null);
        formRowAdapter = new FormRowAdapter(getApplicationContext(), formRows);
        lvApplyForm.setAdapter(formRowAdapter);

        // Loaded after the adapter is set but before any click can open the value select screen,
        // which reads it.
        devlierRanges = SupplyRange.getSimpleSupplyRanges();
    }

    /***
     * 初始化空白申请表单
     */
    private void initFormRows() {

        // List positions map one to one onto this list's indices, because the footer comes after
        // all rows; onFormItemClick and lastClickedIndex depend on that.
        formRows = new ArrayList<FormRow>();

        AccountService accountService = AccountService.getAccountService(null);

        formRows.add(new FormRow("请准确填写以下信息进行申请"));
        formRows.add(new FormRow("姓名", "填写你的真实姓名", FormRowValueType.PLAIN_STRING, "name"));
        // 填写默认
        FormRow formRow = new FormRow("联系电话", "填写你的联系电话", FormRowValueType.PLAIN_STRING, "phoneNumber");
        // In a blank form only the phone row is prefilled, from the logged-in account, and the
        // user can still edit it.
        formRow.setValue(accountService.getUserPhonenum());
        formRows.add(formRow);

        //// section
        formRows.add(new FormRow(""));

        formRows.add(new FormRow("所在地", "请设置", FormRowValueType.CITY_SELECT, "location"));

        FormRow formRowShopAddress = new FormRow("地址", "请填写", FormRowValueType.PLAIN_STRING, "address");
        formRowShopAddress.mInputParams = addressIPs;
        formRows.add(formRowShopAddress);

        //// section
        formRows.add(new FormRow(""));

        FormRow formRowAdeptGoods = new FormRow("拿手美食", "请填写", FormRowValueType.PLAIN_STRING, "adeptFood");
        formRowAdeptGoods.mInputParams = adeptGoodsIPs;
        formRows.add(formRowAdeptGoods);

        FormRow formRowFeature = new FormRow("特色介绍", "请填写", FormRowValueType.PLAIN_STRING, "featureDesc");
        formRowFeature.mInputParams = featureIPs;
        formRows.add(formRowFeature);

        // Unlike the refill path, this row keeps its default display type.
        FormRow formRowSupplyRange = new FormRow("配送范围", "请设置", FormRowValueType.VALUE_SELECT, "dispatchingRegion");
        formRows.add(formRowSupplyRange);
    }

    /***
     * 重新申请显示原err 信息
     *
     * @param previewApplyInfo
     */
    private void initFormRows(ShopApply previewApplyInfo) {

        // Builds the same rows in the same order as the blank form, so positions and keys match;
        // each field of the previous application is passed to setValue as it is.
        formRows = new ArrayList<FormRow>();

        formRows.add(new FormRow("请准确填写以下信息进行申请"));
        FormRow formRow = new FormRow("姓名", "填写你的真实姓名", FormRowValueType.PLAIN_STRING, "name");
        formRow.setValue(previewApplyInfo.name);
        formRows.add(formRow);
        FormRow formRowPhone = new FormRow("联系电话", "填写你的联系电话", FormRowValueType.PLAIN_STRING, "phoneNumber");
        formRowPhone.setValue(previewApplyInfo.phoneNumber);
        formRows.add(formRowPhone);

        //// section
        formRows.add(new FormRow(""));

        FormRow formHometoown = new FormRow("所在地", "请设置", FormRowValueType.CITY_SELECT, "location");
        formHometoown.setValue(previewApplyInfo.homeTown);
        formRows.add(formHometoown);

        FormRow formRowShopAddress = new FormRow("地址", "请填写", FormRowValueType.PLAIN_STRING, "address");
        formRowShopAddress.setValue(previewApplyInfo.address);
        formRowShopAddress.mInputParams = addressIPs;
        formRows.add(formRowShopAddress);

        ////// Section
        formRows.add(new FormRow(""));
        FormRow formRowAdeptGoods = new FormRow("拿手美食", "请填写", FormRowValueType.PLAIN_STRING, "adeptFood");
        formRowAdeptGoods.mInputParams = adeptGoodsIPs;
        formRowAdeptGoods.setValue(previewApplyInfo.adeptFood);
        formRows.add(formRowAdeptGoods);

        FormRow formRowFeature = new FormRow("特色介绍", "请填写", FormRowValueType.PLAIN_STRING, "featureDesc");
        formRowFeature.mInputParams = featureIPs;
        formRowFeature.setValue(previewApplyInfo.featureDesc);
        formRows.add(formRowFeature);

        FormRow formRowSupplyRange = new FormRow("配送范围", "请设置", FormRowValueType.VALUE_SELECT, "dispatchingRegion");
        formRowSupplyRange.setValue(previewApplyInfo.dispatchingRegion);
        // Only the refill path sets the SUPPLY_RANGE display type on this row; the blank form
        // leaves it unset.
        formRowSupplyRange.mFormRowDisplayType = FormRowDisplayType.SUPPLY_RANGE;
        formRows.add(formRowSupplyRange);
    }

    /**
     * Walks the rows in list order and stops at the first non-section row whose value is null,
     * warning with its title, such as "请填写姓名" for an empty name row. An empty string counts as
     * filled.
     */
    private boolean validateInputs() {
        for (int i = 0; i < formRows.size(); i++) {
            FormRow formRow = formRows.get(i);
            if (formRow.getType() != FormRowType.SECTION && formRow.getValue() == null) {
                String message = "请填写" + formRow.getTitle();
                showWarningMessage(message);
                return false;
            }
        }
        return true;
    }

    /***
     * 提交入驻申请
     */
    void doSubmitApply() {
        if (this.validateInputs()) {
            HashMap<String, Object> applyData = new HashMap<>();

            for (int i = 0; i < formRows.size(); i++) {
                FormRow fr = formRows.get(i);
                if (fr.getType() != FormRow.FormRowType.SECTION) {
                    // Each non-section row adds one entry under its wrapper key, so if two rows
                    // shared a key, only the later value would be kept.
                    applyData.put(fr.getWrpperKey(), fr.getWrapperValue());
                }
            }
            // 创建请求api
            applyData.put("user", AccountService.getAccountService(null).getLoginUid().toString());
            // The payload has the shape {shopApplyDO: {row keys..., user: login uid}}; user is
            // added after the rows, so it would replace a row value stored under that key.
            HashMap<String, Object> apiParams = new HashMap<>();
            apiParams.put("shopApplyDO", applyData);
            // Only the success path is handled in this class, and it closes the screen.
            ApiClient.applyOpenShop(this, apiParams, new ShopApplyCallback(this));
        }
    }

    /***
     * 表单item 项选中
     *
     * @param position
     */
    @OnItemClick(R.id.ui_lv_shop_apply_form)
    void onFormItemClick(int position) {
        // Positions index formRows directly, which holds because the list has no header view and
        // the footer is not selectable.
        FormRow clickRow = formRows.get(position);
        if (clickRow.getType() != FormRowType.SECTION) {
            lastClickedIndex = position;
            FormRowValueType valueType = clickRow.getValueType();
            // The row's value type picks the input screen; every type other than the two select
            // types falls through to free-text input.
            if (valueType == FormRowValueType.CITY_SELECT) {
                Intent intent = new Intent(this, HomeTownActivity.class);
                startActivityForResult(intent, REQUEST_FOR_CITY_SELECT);
            } else if (valueType == FormRowValueType.VALUE_SELECT) {
                Intent intent = new Intent(getApplicationContext(), ValueSelectActivity.class);
                // Every VALUE_SELECT row is offered the supply range labels, since that is the
                // only option list loaded.
                intent.putExtra("values", devlierRanges);
                intent.putExtra("title", "选择" + clickRow.getTitle());
                startActivityForResult(intent, REQUEST_FOR_VALUE_SELECT);
            } else {
                Intent intent = new Intent(getApplicationContext(), ValueInputActivity.class);
                // With an existing value, the input screen opens in edit mode with that value
                // filled in; otherwise it opens empty with a fill-in title.
                if (clickRow.getValue() != null) {
                    intent.putExtra("value", clickRow.getValue().toString());
                    intent.putExtra("title", "编辑" + clickRow.getTitle());
                } else {
                    intent.putExtra("title", "填写" + clickRow.getTitle());
                }
                if (clickRow.mInputParams != null) {
                    intent.putExtra("input_params", JSON.toJSONString(clickRow.mInputParams));
                }
                startActivityForResult(intent, REQUEST_FOR_PLAIN_INPUT);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        MsSdkLog.d(TAG, "ShopApplyActivity -- onActivityResult " + requestCode + "  " + resultCode + "reuslt OK " + Activity.RESULT_OK);

        // Cancelled results skip the update, but the adapter is still notified below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_CITY_SELECT:
                    // The city screen returns a HomeTown as JSON in "data"; a null or empty string
                    // leaves the row unchanged.
                    String data1 = data.getStringExtra("data");
                    if (data1 != null && data1.length() > 0) {
                        HomeTown homeTown = JSON.parseObject(data1, HomeTown.class);
                        MsSdkLog.d(TAG, "" + homeTown.toString());
                        formRows.get(lastClickedIndex).setValue(homeTown);
                    }
                    break;

                case REQUEST_FOR_PLAIN_INPUT:
                    // The text screen's value is stored as it is, so a null value leaves the row
                    // to be caught again by validation.
                    String value = (String) data.getExtras().get("value");
                    formRows.get(lastClickedIndex).setValue(value);
                    break;
                case REQUEST_FOR_VALUE_SELECT:
                    // The returned index is looked up in devlierRanges, so the row stores the
                    // label itself; index 0 stores the first range label.
                    int selectedType = data.getExtras().getInt("selected_index");
                    String displayType = devlierRanges[selectedType];
                    formRows.get(lastClickedIndex).setValue(displayType);
                    break;
                default:
                    break;
            }
        }
        // Redraws the list so a changed row shows its new value.
        formRowAdapter.notifyDataSetChanged();
    }

    /**
     * Closes the form after a successful submit. The isFinishing check keeps a late response from
     * acting on an activity that is already closing, and any exception while finishing or showing
     * the message is only logged.
     */
    public class ShopApplyCallback extends ApiUICallback {

        public ShopApplyCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object status, Object data) {
            super.onSuccess(response, status, data);
            if (!ShopApplyActivity.this.isFinishing()) {
                try {
                    ShopApplyActivity.this.finish();
                    // finish does not tear the activity down at once, so the message call still
                    // runs on it.
                    ShopApplyActivity.this.showSuccessMessage("私厨申请提交成功！");

                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }
}
