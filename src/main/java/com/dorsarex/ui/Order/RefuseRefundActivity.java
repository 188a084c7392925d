/*
 * Lets the user reject a refund request with a written reason and sends that change to the server.
 * The launching screen passes two JSON strings as extras, which onCreate parses into the order
 * update and the action descriptor. A tap on the title-bar confirm button checks connectivity and
 * copies the typed reason into the update's rejectReason. doAction then either asks for
 * confirmation or calls updateOrder directly, and UpdateOrderCallback hides the loading dialog and
 * navigates back once the server reports success.
 */
package com.dorsarex.ui.Order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.CustomMoreExplanationView;
import com.umeng.analytics.MobclickAgent;

public class RefuseRefundActivity extends AppStatusActivity {
    private static final String TAG = RefuseRefundActivity.class.getSimpleName();

    /**
     * Page name reported to MobclickAgent in onResume and onPause; the start and end calls use the
     * same name so they pair up.
     */
    private static final String UM_PAGE_NAME = "seller_orderdetail_refuserefund";

    CustomMoreExplanationView mMoreExplanationView;

    /**
     * Both are parsed from intent extras in onCreate and stay null if the matching extra is
     * missing.
     */
    UpdateOrderInfo mUpadteOrderInfo = null;
    OrderActionInfo mAction = null;

    TextView mTvSubmit;

    /**
     * Raw JSON text of the two extras, so a parse runs only when a string was actually supplied.
     */
    private String mJsonString = null;
    private String mJsonStringTwo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToastMsg = "请等待...";
        setContentView(R.layout.activity_refuse_refund);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                // The keys must match those used by the launching screen; SellerRefundActivity
                // puts "update_order_info" and "action_info" as JSON strings.
                if (extras.get("update_order_info") != null) {
                    mJsonString = (String) extras.get("update_order_info");
                }
                if (mJsonString != null) {
                    mUpadteOrderInfo = JSON.parseObject(mJsonString, UpdateOrderInfo.class);
                }

                if (extras.get("action_info") != null) {
                    mJsonStringTwo = (String) extras.get("action_info");
                }

                if (mJsonStringTwo != null) {
                    mAction = JSON.parseObject(mJsonStringTwo, OrderActionInfo.class);
                }
            }
        }

        // initTitle looks up mTvSubmit, which the content listener below writes to, so it runs
        // before that listener is set.
        initTitle();
        mMoreExplanationView = (CustomMoreExplanationView) findViewById(R.id.ui_aafm_edittext);
        mMoreExplanationView.setMaxInputSize(200);
        mMoreExplanationView
                .setOnReturnContentListener(new CustomMoreExplanationView.OnReturnContentListener() {
                    @Override
                    public void onReturnContent(String content) {
                        // Keeps confirm enabled only while the reason is non-empty: null or ""
                        // gives false, "a" gives true.
                        boolean enable = TextUtils.isEmpty(content) ? false : true;
                        mTvSubmit.setEnabled(enable);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    private void initTitle() {
        findViewById(R.id.actionbar_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.actionbar_tv_title)).setText(R.string.refuse_refund);
        mTvSubmit = (TextView) findViewById(R.id.actionbar_right_text_btn);
        mTvSubmit.setTextColor(getResources().getColorStateList(R.color.btn_state_clr));
        mTvSubmit.setText(R.string.confirm);
        // Starts disabled; only the content listener set in onCreate turns it on, so an empty
        // reason cannot be submitted.
        mTvSubmit.setEnabled(false);
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connected network the tap only shows a message and nothing is sent.
                if (!isNetworkAvailable(RefuseRefundActivity.this)) {
                    showNetworkMessage(getString(R.string.no_network));
                    return;
                }
                String strComment = mMoreExplanationView.getText();
                // The reason is written into the same update object on every tap, so a retry sends
                // the latest text.
                mUpadteOrderInfo.rejectReason = strComment;
                doAction(mAction, mUpadteOrderInfo, new UpdateOrderCallback(RefuseRefundActivity.this));
            }
        });
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is in the CONNECTED state; a
     * missing ConnectivityManager, a null or empty list, or no connected entry gives false.
     */
    final boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null action does nothing: no dialog and no request. When the action carries an alert
     * title, a non-cancelable dialog with an optional message asks first, and only its positive
     * button calls updateOrder; otherwise the update is sent at once.
     */
    protected void doAction(OrderActionInfo action, final UpdateOrderInfo updateInfo, final ApiUICallback callback) {
        if (action != null) {
            if (!TextUtils.isEmpty(action.alertTitle)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setTitle(action.alertTitle);

                if (!TextUtils.isEmpty(action.alertMsg)) {
                    builder.setMessage(action.alertMsg);
                }
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        updateOrder(updateInfo, callback);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                updateOrder(updateInfo, callback);
            }
        }
    }

    public void updateOrder(UpdateOrderInfo info, final ApiUICallback callback) {
        // The loading dialog is shown before the request; both callback paths hide it again, but
        // only while the activity is not finishing.
        showLoadingDialog();
        ApiClient.updateOrder(RefuseRefundActivity.this, info, callback);
    }

    public class UpdateOrderCallback extends ApiUICallback {

        public UpdateOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            // Skips all UI work once the activity is finishing, since dialogs and navigation would
            // act on a closing screen.
            if (!isFinishing()) {

                hideLoadingDialog();
                // Any exception while reading the result, such as a result of another type or a
                // null action string, is logged and leaves the screen as it is.
                try {
                    UpdateOrderResultInfo resultInfo = (UpdateOrderResultInfo) result;
                    if (resultInfo != null && resultInfo.success) {
                        // The message appears only for denyAnnulOrder; the navigation below also
                        // runs for other action names.
                        if (resultInfo.action.equals("denyAnnulOrder")) {
                            showSuccessMessage("你已成功拒绝买家的退款申请");
                        }
                        // The static flag in ContextTools decides where to return: the order
                        // detail screen when set, otherwise the order list.
                        if (ContextTools.sIsGoToChefRefundFromDetail) {
                            ContextTools.backToChefOrderDetailActivity(RefuseRefundActivity.this);
                        } else {
                            ContextTools.backToChefOrderListActivity(RefuseRefundActivity.this);
                        }
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object request) {
            super.onFailed(response, request);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }

}
