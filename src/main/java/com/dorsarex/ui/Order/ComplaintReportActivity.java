package com.dorsarex.ui.Order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.ComplaintReasonInfo;
import com.dorsarex.model.OrderModel.ComplaintResult;
import com.dorsarex.model.OrderModel.KeyValueInfo;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.CustomMoreExplanationView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单投诉
 * <p/>
 * extras key_intent_order_id, key_intent_product_biz。取投诉类型，选类型并填写内容后提交，
 * 成功后提示客服电话并返回RESULT_OK
 */
public class ComplaintReportActivity extends AppStatusActivity implements View.OnClickListener,
        CustomMoreExplanationView.OnReturnContentListener {

    private static final String TAG = ComplaintReportActivity.class.getSimpleName();

    private TextView tvSubmit;
    private TextView tvComplaintType;
    private CustomMoreExplanationView layInput;

    private String mOrderId = null;
    private Integer mProductBiz = null;
    private List<KeyValueInfo> mReasonTypeList = new ArrayList<KeyValueInfo>();
    private KeyValueInfo mSelectedType = null;
    private String mStrContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_report);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mOrderId = extras.getString(ContextTools.KEY_INTENT_ORDER_ID);
                if (extras.get(ContextTools.KEY_INTENT_PRODUCT_BIZ) != null) {
                    mProductBiz = (Integer) extras.get(ContextTools.KEY_INTENT_PRODUCT_BIZ);
                }
            }
        }
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
            return;
        }

        initUI();

        showLoadingDialog();
        ApiClient.getComplaintForm(this, mProductBiz, new GetComplaintFormCallback(this));
    }

    private void initUI() {
        ((ImageButton) findViewById(R.id.actionbar_btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_tv_title)).setText("投诉");
        tvSubmit = (TextView) findViewById(R.id.actionbar_right_text_btn);
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setText(R.string.submit);
        tvSubmit.setOnClickListener(this);

        tvComplaintType = (TextView) findViewById(R.id.tv_complaint_type);
        ((LinearLayout) findViewById(R.id.lay_complaint_type)).setOnClickListener(this);

        layInput = (CustomMoreExplanationView) findViewById(R.id.lay_input);
        layInput.setHint("请描述投诉的具体情况");
        layInput.setMaxInputSize(200);
        layInput.setNeedShowToast(false);
        layInput.setOnReturnContentListener(this);
    }

    @Override
    public void onReturnContent(String content) {
        mStrContent = content;
    }

    private void selectComplaintType() {
        if (mReasonTypeList.isEmpty()) {
            showWarningMessage("暂无投诉类型");
            return;
        }
        final String[] items = new String[mReasonTypeList.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = mReasonTypeList.get(i).value;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("投诉类型");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSelectedType = mReasonTypeList.get(which);
                tvComplaintType.setText(items[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private boolean validationData() {
        if (mSelectedType == null) {
            showWarningMessage("请选择投诉类型");
            return false;
        }
        if (TextUtils.isEmpty(mStrContent) || mStrContent.trim().length() == 0) {
            showWarningMessage("请填写投诉内容");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            case R.id.lay_complaint_type:
                selectComplaintType();
                break;
            case R.id.actionbar_right_text_btn:
                if (validationData()) {
                    ContextTools.hideSoftKeyboard(this);
                    showLoadingDialog();
                    ApiClient.addOrderComplaint(this, mOrderId, mSelectedType.key, mStrContent, null,
                            new AddOrderComplaintCallback(this));
                }
                break;
            default:
                break;
        }
    }

    private void finishWithOk() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * 投诉类型
     */
    public class GetComplaintFormCallback extends ApiUICallback {
        public GetComplaintFormCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (isFinishing())
                return;
            hideLoadingDialog();
            try {
                ComplaintReasonInfo info = (ComplaintReasonInfo) result;
                if (info != null && info.reasonTypeList != null) {
                    mReasonTypeList.clear();
                    mReasonTypeList.addAll(info.reasonTypeList);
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
     * 提交投诉
     */
    public class AddOrderComplaintCallback extends ApiUICallback {
        public AddOrderComplaintCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (isFinishing())
                return;
            hideLoadingDialog();
            try {
                final ComplaintResult res = (ComplaintResult) result;
                if (res == null || !res.success) {
                    return;
                }
                // 有客服电话时提示是否拨打
                if (!TextUtils.isEmpty(res.resultContent)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ComplaintReportActivity.this);
                    builder.setCancelable(false);
                    builder.setMessage(TextUtils.isEmpty(res.resultAlert) ? res.resultContent : res.resultAlert);
                    builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ContextTools.callingUp(ComplaintReportActivity.this, res.resultContent);
                            finishWithOk();
                        }
                    });
                    builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finishWithOk();
                        }
                    });
                    builder.show();
                } else {
                    finishWithOk();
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
