package com.dorsarex.ui.Order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.ApplyOrderReasonEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.OrderQuitRecordInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

/**
 * 买家申请退款
 * <p/>
 * extra key_intent_order_id。先取退款申请信息(可退金额、退款原因、提交动作)，
 * 填写金额、原因和说明后提交订单动作，成功后返回RESULT_OK
 */
public class ApplyOrderQuitRecordActivity extends AppStatusActivity implements View.OnClickListener {

    private static final String TAG = "ApplyOrderQuitRecordActivity";

    /** 申请退款的订单动作(没有下发动作时使用) */
    private static final String ACTION_APPLY_REFUND = "applyRefund";

    /** 买家 */
    private static final Integer USER_TYPE_BUYER = Integer.valueOf(0);

    private TextView tvMaxAmount;
    private EditText etAmount;
    private TextView tvReason;
    private EditText etDescription;
    private Button btnSubmit;

    private String mOrderId = null;
    private OrderQuitRecordInfo mOrderQuitRecordInfo = null;
    private String[] mReasons = ApplyOrderReasonEnum.getApplyOrderReasonString();
    private String mSelectedReason = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_order_quit_record);
        mToastMsg = "请等待...";

        Intent intent = getIntent();
        if (intent != null) {
            mOrderId = intent.getStringExtra(ContextTools.KEY_INTENT_ORDER_ID);
        }
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
            return;
        }

        initUI();

        showLoadingDialog();
        ApiClient.applyOrderQuitRecord(this, mOrderId, new ApplyOrderQuitRecordCallback(this));
    }

    private void initUI() {
        ((ImageButton) findViewById(R.id.actionbar_btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_tv_title)).setText("申请退款");
        ((TextView) findViewById(R.id.actionbar_right_text_btn)).setVisibility(View.GONE);

        tvMaxAmount = (TextView) findViewById(R.id.tv_refund_max_amount);
        etAmount = (EditText) findViewById(R.id.et_refund_amount);
        tvReason = (TextView) findViewById(R.id.tv_refund_reason);
        etDescription = (EditText) findViewById(R.id.et_refund_description);
        btnSubmit = (Button) findViewById(R.id.btn_refund_submit);

        etAmount.setKeyListener(new DigitsKeyListener(false, true));
        ((LinearLayout) findViewById(R.id.lay_refund_reason)).setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnSubmit.setEnabled(false);
    }

    private void refreshUI() {
        if (mOrderQuitRecordInfo.reasonTypeList != null && mOrderQuitRecordInfo.reasonTypeList.length > 0) {
            mReasons = mOrderQuitRecordInfo.reasonTypeList;
        }
        Integer maxAmount = getMaxAmount();
        if (maxAmount != null) {
            tvMaxAmount.setText("最多可退" + Utils.getFormatMoney(maxAmount) + "元");
            etAmount.setText(Utils.getFormatMoney(maxAmount));
        }
        if (!TextUtils.isEmpty(mOrderQuitRecordInfo.reason)) {
            mSelectedReason = mOrderQuitRecordInfo.reason;
            tvReason.setText(mSelectedReason);
        }
        if (!TextUtils.isEmpty(mOrderQuitRecordInfo.description)) {
            etDescription.setText(mOrderQuitRecordInfo.description);
        }
        btnSubmit.setEnabled(true);
    }

    /** 可退金额：实付金额，没有时为订单金额 */
    private Integer getMaxAmount() {
        if (mOrderQuitRecordInfo == null)
            return null;
        return mOrderQuitRecordInfo.paidAmount != null ? mOrderQuitRecordInfo.paidAmount : mOrderQuitRecordInfo.amount;
    }

    /** 提交动作：actionType为1的主动作，否则第一个 */
    private OrderActionInfo getSubmitAction() {
        if (mOrderQuitRecordInfo == null || mOrderQuitRecordInfo.actions == null || mOrderQuitRecordInfo.actions.isEmpty())
            return null;
        for (OrderActionInfo action : mOrderQuitRecordInfo.actions) {
            if (action != null && Integer.valueOf(1).equals(action.actionType)) {
                return action;
            }
        }
        return mOrderQuitRecordInfo.actions.get(0);
    }

    private void selectReason() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退款原因");
        builder.setItems(mReasons, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedReason = mReasons[which];
                tvReason.setText(mSelectedReason);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private boolean validateInput() {
        String amount = etAmount.getText().toString().trim();
        if (amount.length() == 0) {
            showWarningMessage("请填写退款金额");
            return false;
        }
        Integer refund;
        try {
            refund = Utils.getMoneyValue(amount);
        } catch (NumberFormatException e) {
            showWarningMessage("请填写正确的退款金额");
            return false;
        }
        if (refund == null || refund <= 0) {
            showWarningMessage("请填写正确的退款金额");
            return false;
        }
        Integer maxAmount = getMaxAmount();
        if (maxAmount != null && refund > maxAmount) {
            showWarningMessage("退款金额不能超过" + Utils.getFormatMoney(maxAmount) + "元");
            return false;
        }
        if (TextUtils.isEmpty(mSelectedReason)) {
            showWarningMessage("请选择退款原因");
            return false;
        }
        return true;
    }

    private void submit() {
        if (!validateInput())
            return;
        ContextTools.hideSoftKeyboard(this);

        final OrderActionInfo action = getSubmitAction();
        final UpdateOrderInfo updateInfo = new UpdateOrderInfo(mOrderId, USER_TYPE_BUYER,
                action != null && !TextUtils.isEmpty(action.action) ? action.action : ACTION_APPLY_REFUND);
        updateInfo.orderQuitAmount = Utils.getMoneyValue(etAmount.getText().toString().trim());
        updateInfo.orderQuitReason = mSelectedReason;
        updateInfo.orderQuitReasonDescription = etDescription.getText().toString().trim();

        if (action != null && !TextUtils.isEmpty(action.alertTitle)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle(action.alertTitle);
            if (!TextUtils.isEmpty(action.alertMsg)) {
                builder.setMessage(action.alertMsg);
            }
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    doSubmit(updateInfo);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        } else {
            doSubmit(updateInfo);
        }
    }

    private void doSubmit(UpdateOrderInfo updateInfo) {
        showLoadingDialog();
        ApiClient.updateOrder(this, updateInfo, new ApplyRefundCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.lay_refund_reason:
                selectReason();
                break;
            case R.id.btn_refund_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * 取退款申请信息
     */
    public class ApplyOrderQuitRecordCallback extends ApiUICallback {
        public ApplyOrderQuitRecordCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (isFinishing())
                return;
            hideLoadingDialog();
            try {
                if (result != null) {
                    mOrderQuitRecordInfo = (OrderQuitRecordInfo) result;
                    refreshUI();
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object request) {
            super.onFailed(response, request);
            if (isFinishing())
                return;
            hideLoadingDialog();
        }
    }

    /**
     * 提交退款申请
     */
    public class ApplyRefundCallback extends ApiUICallback {
        public ApplyRefundCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (isFinishing())
                return;
            hideLoadingDialog();
            try {
                UpdateOrderResultInfo info = (UpdateOrderResultInfo) result;
                if (info != null && Boolean.TRUE.equals(info.success)) {
                    if (!TextUtils.isEmpty(info.successMsg)) {
                        showSuccessMessage(info.successMsg);
                    }
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else if (info != null && !TextUtils.isEmpty(info.alertTitle)) {
                    ContextTools.onlyShowAlert(info.alertTitle, info.alertDetail, "确定", ApplyOrderQuitRecordActivity.this);
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object request) {
            super.onFailed(response, request);
            if (isFinishing())
                return;
            hideLoadingDialog();
        }
    }
}
