/*
 * Lets the user decline an order. On creation it requests the refusal options for the order id
 * passed in the intent and builds a list of reason labels; the user picks one from a dialog and
 * writes an explanation. Submit checks that a reason is chosen and that the explanation is present
 * and at least ten characters long, then sends an update request. The reply decides whether the
 * screen closes with a result or shows an alert. The reason list, chosen type and length flag are
 * shared state: callbacks fill them and the submit path reads them.
 */
package com.dorsarex.ui.Order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.DenyOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.CustomMoreExplanationView;

public class DenyOrderActivity extends AppStatusActivity implements View.OnClickListener, CustomMoreExplanationView.OnReturnContentListener {
    private static final String TAG="RefuseOrderActivity";
    @InjectView(R.id.actionbar_right_text_btn)
    TextView tvSubmit;
    @InjectView(R.id.v_refuse_roder)
    CustomMoreExplanationView vRefuseOrder;
    @InjectView(R.id.tv_refuse_order_type)
    TextView tvRefuseOrderType;

    /**
     * Set by onReturnContent; true once the explanation text reaches ten characters.
     */
    private boolean mFlag = false;
    /**
     * Becomes true only after setType runs, that is after the user picks a reason from the dialog.
     */
    private boolean mTypeFlag = false;
    private String mOrderId;
    private String mStrContent = null;
    /**
     * Reason labels in the same order as mDenyOrderInfo.types, so one dialog index addresses both.
     */
    private String[] mTypeArr = null;
    private int mType;
    private DenyOrderInfo mDenyOrderInfo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deny_order);
        // Injection has to come before initUI, which dereferences tvSubmit and vRefuseOrder.
        ButterKnife.inject(this);
        initUI();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The id is read only when the extras hold this key. Without it no options request
                // is sent, mTypeArr stays null and the reason dialog never opens.
                if (bundle.get("key_intent_order_id") != null) {
                    mOrderId = intent.getStringExtra("key_intent_order_id");

                }
            }
        }

        if(mOrderId != null) {
            ApiClient.forwardDenyOrder(this, mOrderId, new ForwardDenyOrderCallback(this));
            showLoadingDialog();
        }
    }

    public void updateOrder(UpdateOrderInfo info, ApiUICallback callback) {
        showLoadingDialog();
        ApiClient.updateOrder(this, info, callback);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void initUI() {
        findViewById(R.id.ui_rl_acr_complaint_report).setOnClickListener(this);
        findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.actionbar_tv_title);
        tv.setText(R.string.title_activity_refuse_order);
        tvSubmit.setText(R.string.submit);
        tvSubmit.setOnClickListener(this);

        vRefuseOrder.setMaxInputSize(100);
        vRefuseOrder.setOnReturnContentListener(this);
        vRefuseOrder.setHint("请简短说明拒单原因...");
    }

    @Override
    public void onReturnContent(String strContent) {
        mStrContent = strContent;
        // Example: 9 characters leaves mFlag false, 10 or more sets it true, and null counts as
        // too short.
        if (strContent != null && strContent.length() >= 10) {
            mFlag = true;
        } else {
            mFlag = false;
        }
    }

    private boolean isCanClick() {
        boolean result = false;
        // The checks run in order and only the first failing one shows its warning: no reason
        // chosen, then empty text, then text shorter than ten characters.
        if (!mTypeFlag) {
            showWarningMessage("请选择一项拒绝原因");
        } else if (mStrContent != null && mStrContent.length() != 0) {
            if (!mFlag) {
                showWarningMessage("更多原因说明需10-200字范围");
            } else {
                result = true;
            }
        } else {
            showWarningMessage("请填写拒绝原因");
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                // Back also reports RESULT_OK, so callers must tell a cancel from a denial by the
                // is_order_deny extra, which is false here.
                Intent intent = new Intent();
                intent.putExtra("is_order_deny", false);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.actionbar_right_text_btn:
                if (isCanClick()) {
                    ContextTools.hideSoftKeyboard(this);
                    // The action value from the options reply and the chosen mType go into the
                    // update, together with the current text of the explanation view.
                    UpdateOrderInfo updateOrderInfo = new UpdateOrderInfo(mOrderId,1, mDenyOrderInfo.action.action);
                    updateOrderInfo.rejectType = mType;
                    updateOrderInfo.rejectReason = vRefuseOrder.getText();
                    updateOrder(updateOrderInfo, new UpdateOrderCallback(this));
                }

                break;
            case R.id.ui_rl_acr_complaint_report:
                if (mTypeArr != null) {
                    // Dialog items are the labels from mTypeArr; the tapped position goes to
                    // setType.
                    new AlertDialog.Builder(this).setTitle("请选择").setItems(mTypeArr, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            setType(which);
                        }
                    }).show();
                }
                break;
        }
    }


    final void setType(int which) {
        // which is the dialog position. It selects the type code and the label, and when present a
        // preset description that replaces the explanation text.
        mType = mDenyOrderInfo.types.get(which).type;
        tvRefuseOrderType.setText(mTypeArr[which]);
        if (mDenyOrderInfo.types.get(which).descStr != null) {
            vRefuseOrder.setText(mDenyOrderInfo.types.get(which).descStr);
        }
        mTypeFlag = true;
    }


    public class UpdateOrderCallback extends ApiUICallback {

        public UpdateOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object extra, Object result) {
            super.onSuccess(response, extra, result);
            // The isFinishing guard keeps UI work off an activity that is already closing. The
            // loading dialog opened by updateOrder is hidden on both the success and the failure
            // path.
            if (!isFinishing()) {
                hideLoadingDialog();
                try{
                // A result of another type throws here and lands in the catch, which only logs it;
                // the screen then stays open.
                UpdateOrderResultInfo updateOrderResultInfo = (UpdateOrderResultInfo) result;
                if (updateOrderResultInfo != null) {
                    // On success the screen closes; the successMsg is shown only when present.
                    if (updateOrderResultInfo.success) {
                        if (updateOrderResultInfo.successMsg != null) {
                            showSuccessMessage(updateOrderResultInfo.successMsg);
                        }
                        // is_order_deny true tells the caller the order was declined.
                        Intent intent = new Intent();
                        intent.putExtra("is_order_deny", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // When the update is rejected, the server's title and detail are shown and
                        // the user stays on this screen to retry.
                        ContextTools.onlyShowAlert(updateOrderResultInfo.alertTitle, updateOrderResultInfo.alertDetail, "知道了", DenyOrderActivity.this);
                    }
                }
                }catch (Exception ex){
                    MsSdkLog.e(TAG, ex.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object extra) {
            super.onFailed(response, extra);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }


    public class ForwardDenyOrderCallback extends ApiUICallback {
        public ForwardDenyOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object extra, Object result) {
            super.onSuccess(response, extra, result);
            if (!isFinishing()) {
                hideLoadingDialog();
                try{
                // Kept for the submit path, which reads its action value, and for setType, which
                // reads its types.
                mDenyOrderInfo = (DenyOrderInfo) result;
                if (mDenyOrderInfo != null && mDenyOrderInfo.types != null) {
                    // Builds one label per type, index for index, which the reason dialog and
                    // setType rely on.
                    mTypeArr = new String[mDenyOrderInfo.types.size()];
                    for (int i=0; i< mDenyOrderInfo.types.size(); i++) {
                        mTypeArr[i] = mDenyOrderInfo.types.get(i).desc;
                    }
                }
                } catch (Exception e){
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object extra) {
            super.onFailed(response, extra);
            if (!isFinishing()) {
                // On failure the types stay unloaded, so the reason dialog cannot open and submit
                // keeps warning that no reason was chosen.
                hideLoadingDialog();
            }
        }
    }

}
