/*
 * Records a courier shipment for one order. The order id and action info are read from intent
 * extras. The courier company is picked through CourierCompanyActivity, and the tracking number is
 * typed or scanned; both return through onActivityResult. On confirm, isCanClick copies and
 * validates both values, and a dialog echoes them. The positive button then sends an
 * UpdateOrderInfo through ApiClient, and a successful result returns RESULT_OK and closes the
 * screen. mLogistics, filled by the company picker, and the fields that isCanClick fills are the
 * state passed from those steps to the request.
 */
package com.dorsarex.ui.Order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.CodeScannerActivity;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.Logistics;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.ui.util.NameTextWatcher;
import com.umeng.analytics.MobclickAgent;

public class CourierDeliveryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These codes route results in onActivityResult; onClick and onActivityResult use the literal
     * values 100 and 101, which equal these constants.
     */
    private static final int REQUEST_FOR_COURIER_COMPANY = 100;
    private static final int REQUEST_FOR_SCAN_CODE = 101;
    private static final String TAG = "CourierDeliveryActivity";
    private static final String UM_PAGE_NAME = "seller_orderdetail_couriersetting";
    /**
     * mCourierCompany and mCourierNumber are refreshed from the views by isCanClick and then read
     * by the confirm dialog, so they hold the validated text, not the live view content.
     */
    private String mCourierCompany = null;
    String mCourierNumber = null;
    /**
     * Set only from the company picker's JSON result; its id becomes the request channel, so
     * confirming needs a company chosen through the picker.
     */
    Logistics mLogistics = null;
    String mOrderId = null;
    OrderActionInfo mActionInfo = null;
    @InjectView(R.id.et_courier_number)
    EditText etCourierNumber;
    @InjectView(R.id.ui_tv_acd_courier_company)
    TextView tvCourierCompany;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mToastMsg = "请等待...";
        setContentView(R.layout.activity_courier_delivery);
        // Injection must come before initUI, which attaches a text watcher to etCourierNumber.
        ButterKnife.inject(this);
        initUI();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("key_intent_order_id") != null) {
                    this.mOrderId = (String) bundle.get("key_intent_order_id");
                }
                if (bundle.get("key_goto_courier_delivery_action_id") != null) {
                    // The action extra is a JSON string parsed into OrderActionInfo; its action
                    // field goes into the update request.
                    this.mActionInfo = (OrderActionInfo) JSON.parseObject((String) bundle.get("key_goto_courier_delivery_action_id"), OrderActionInfo.class);
                }
                MsSdkLog.d(TAG, "===============mOrderId = " + this.mOrderId);
            }
        }
    }

    protected void onResume() {
        super.onResume();
        // Page tracking starts in onResume and ends in onPause, so each visible span is counted
        // under UM_PAGE_NAME.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        findViewById(R.id.ui_rl_acd_courier_company).setOnClickListener(this);
        findViewById(R.id.ui_btn_confirm_delivery).setOnClickListener(this);
        findViewById(R.id.scan_code).setOnClickListener(this);
        this.etCourierNumber.addTextChangedListener(new NameTextWatcher(this, 50, 2, getString(R.string.activity_courier_delivery_numbersize_toast)));
    }

    /**
     * Copies the view text into the fields and checks the company before the number, so only the
     * first missing value gets a warning; whitespace counts as filled because only length is
     * checked.
     */
    private boolean isCanClick() {
        boolean result = false;
        this.mCourierCompany = this.tvCourierCompany.getText().toString();
        this.mCourierNumber = this.etCourierNumber.getText().toString();
        if (this.mCourierCompany == null || this.mCourierCompany.length() == 0) {
            showWarningMessage(getString(R.string.activity_courier_delivery_company_toast));
        } else if (this.mCourierNumber == null || this.mCourierNumber.length() == 0) {
            showWarningMessage(getString(R.string.activity_courier_delivery_number_toast));
        } else {
            result = true;
        }
        return result;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_rl_acd_courier_company:
                startActivityForResult(new Intent(this, CourierCompanyActivity.class), 100);
                return;
            case R.id.scan_code:
                startActivityForResult(new Intent(this, CodeScannerActivity.class), 101);
                return;
            case R.id.ui_btn_confirm_delivery:
                if (isCanClick()) {
                    ContextTools.hideSoftKeyboard(this);
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setTitle(getString(R.string.confirm_delivery_alertdialog));
                    // Company on the first line and tracking number on the second, exactly the
                    // values just validated.
                    ad.setMessage(this.mCourierCompany + "\n" + this.mCourierNumber);
                    ad.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Built at confirm time from the order id and action read in onCreate,
                            // the picked logistics id and the validated number.
                            UpdateOrderInfo requestEntity = new UpdateOrderInfo(CourierDeliveryActivity.this.mOrderId, Integer.valueOf(1), CourierDeliveryActivity.this.mActionInfo.action);
                            requestEntity.channel = CourierDeliveryActivity.this.mLogistics.id.toString();
                            requestEntity.trackingNo = CourierDeliveryActivity.this.mCourierNumber;
                            CourierDeliveryActivity.this.updateOrder(requestEntity, new UpdateOrderCallback(CourierDeliveryActivity.this));
                        }
                    });
                    ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Not cancelable, so the dialog closes only through one of its two buttons.
                    ad.setCancelable(false);
                    ad.create().show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or scanner leaves the current company and number unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A company result arrives as JSON under "data"; it both fills the shown name and stores
        // mLogistics for the request.
        if (requestCode == 100) {
            String info = data.getStringExtra("data");
            if (info != null) {
                this.mLogistics = (Logistics) JSON.parseObject(info, Logistics.class);
                this.tvCourierCompany.setText(this.mLogistics.logisticsName);
            }
        } else if (requestCode == 101 && data != null) {
            String id = data.getStringExtra("scanned_code");
            if (!TextUtils.isEmpty(id)) {
                this.etCourierNumber.setText(id);
            }
        }
    }

    /**
     * Shows the loading dialog before sending; UpdateOrderCallback hides it on both success and
     * failure.
     */
    public void updateOrder(UpdateOrderInfo requestEntity, ApiUICallback callback) {
        showLoadingDialog();
        ApiClient.updateOrder(this, requestEntity, callback);
    }

    /**
     * Inner class, so it reaches the activity's dialogs and result through
     * CourierDeliveryActivity.this.
     */
    public class UpdateOrderCallback extends ApiUICallback {
        public UpdateOrderCallback(Context context) {
            super(context);
        }

        public void onSuccess(ApiResponse response, Object result1, Object result2) {
            super.onSuccess(response, result1, result2);
            // Skips all UI work when the activity is already finishing.
            if (!CourierDeliveryActivity.this.isFinishing()) {
                CourierDeliveryActivity.this.hideLoadingDialog();
                try {
                    UpdateOrderResultInfo orderResultInfo = (UpdateOrderResultInfo) result2;
                    // Only a non-null result with success set returns RESULT_OK and closes the
                    // screen; otherwise the user stays on the form with the loading dialog gone. A
                    // result of another type fails the cast and is logged, not thrown.
                    if (orderResultInfo != null && orderResultInfo.success) {
                        if (orderResultInfo.successMsg != null) {
                            CourierDeliveryActivity.this.showSuccessMessage(orderResultInfo.successMsg);
                        }
                        CourierDeliveryActivity.this.setResult(RESULT_OK, new Intent());
                        CourierDeliveryActivity.this.finish();
                    }
                } catch (Exception e) {
                    MsSdkLog.e(CourierDeliveryActivity.TAG, e.toString());
                }
            }
        }

        /**
         * Failure only hides the loading dialog, leaving the entered company and number in place
         * for another try.
         */
        public void onFailed(ApiResponse response, Object result) {
            super.onFailed(response, result);
            CourierDeliveryActivity.this.hideLoadingDialog();
        }
    }
}
