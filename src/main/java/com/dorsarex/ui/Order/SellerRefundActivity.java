/*
 * Shows a refund request to the seller, with bottom buttons to refuse or agree, by filling the
 * hooks of the base refund screen. initView wires the two-button menu and requests the order's
 * quit record. The dealWith hooks reshape the menu for zero, one or two available actions.
 * Refusing opens RefuseRefundActivity with the order update and the left action as JSON extras,
 * while agreeing sends the update through doAction. UpdateOrderCallback reports RESULT_OK and
 * closes the screen on success.
 */
package com.dorsarex.ui.Order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.OrderStatusEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.widget.BottomDoubleMenu;
import com.umeng.analytics.MobclickAgent;

public class SellerRefundActivity extends BaseRefundActivity {
    private static final String TAG = SellerRefundActivity.class.getSimpleName();
    private static final String UM_PAGE_NAME = "orderdetail_refunddetail";

    private BottomDoubleMenu mBottomMenu;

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

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_seller_refund;
    }

    @Override
    protected void initView() {
        mLlRoot = (LinearLayout)findViewById(R.id.llContainer);
        mBottomMenu = (BottomDoubleMenu) findViewById(R.id.bottom_menu);
        // Default layout before any action data is known: refuse on the left with a white
        // background, agree on the right with a green one.
        mBottomMenu.init(R.drawable.btn_action_white, R.color.ms_dark, R.string.refuse_refund, R.drawable.btn_action_green, android.R.color.white, R.string.agree_refund);
        mBottomMenu.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseRefundAction();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeRefundAction();
            }
        });
        // Requests the quit record for mOrderId; the result goes to GetOrderQuitRecordCallback.
        ApiClient.getOrderQuitRecord(this, mOrderId,
                new GetOrderQuitRecordCallback(this));
    }

    @Override
    protected void setBottomMenuState(int state) {
        // state is a View visibility constant such as View.VISIBLE or View.GONE, passed straight
        // to the menu.
        mBottomMenu.setVisibility(state);
    }

    final void refuseRefundAction() {
        Intent refuseRefund = new Intent(this, RefuseRefundActivity.class);
        // Both objects are serialized to JSON under the keys RefuseRefundActivity reads in
        // onCreate; the update carries the left action's name, matching the refuse button on the
        // left.
        refuseRefund.putExtra("update_order_info", JSON.toJSONString(new UpdateOrderInfo(mOrderId, Integer.valueOf(1), mLeftAction.action)));
        refuseRefund.putExtra("action_info", JSON.toJSONString(mLeftAction));
        startActivity(refuseRefund);
    }

    final void agreeRefundAction() {
        UpdateOrderInfo info = new UpdateOrderInfo(mOrderId,
                Integer.valueOf(1), mRightAction == null ? null : mRightAction.action);
        doAction(mRightAction, info, new UpdateOrderCallback(this));
    }

    @Override
    protected void dealWithEmptyAction() {
        mBottomMenu.setVisibility(View.GONE);
    }

    @Override
    protected void dealWithOneAction() {
        // With one action only the right action is shown, as a single button whose background
        // comes from the order and logistics state.
        int bgRes = OrderStatusEnum.getActionButtonBacground(this, mOrderStatusEnum, mLogisticsEnum, false,false);
        int color=getResources().getColor(R.color.ms_white0);
        mBottomMenu.init(true,
                bgRes,
                color,
                mRightAction.actionName);
        mBottomMenu.setVisibility(View.VISIBLE);
    }

    @Override
    protected void dealWithTwoAction() {
        int bgRes = OrderStatusEnum.getActionButtonBacground(this, mOrderStatusEnum, mLogisticsEnum, false,false);
        int color=getResources().getColor(R.color.ms_white0);
        int color_left=getResources().getColor(R.color.ms_black2);
        // The left button keeps a fixed white style with dark text; only the right button's
        // background depends on the order state.
        mBottomMenu.init(R.drawable.btn_action_white,
                color_left,
                mLeftAction.actionName,
                bgRes,
                color,
                mRightAction.actionName);
        mBottomMenu.setVisibility(View.VISIBLE);
    }

    public class UpdateOrderCallback extends ApiUICallback {

        public UpdateOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (!isFinishing()) {
                hideLoadingDialog();
                try {
                    UpdateOrderResultInfo resultInfo = (UpdateOrderResultInfo) result;
                    // When the server reports success, the screen finishes with RESULT_OK after
                    // showing a message for receiveAnnulOrder or denyAnnulOrder; other action
                    // names show no message.
                    if (resultInfo != null && resultInfo.success) {
                        if (resultInfo.action.equals("receiveAnnulOrder")) {
                            showSuccessMessage("你已成功同意买家的退款申请");
                        }else if (resultInfo.action.equals("denyAnnulOrder")){
                            showSuccessMessage("你已成功拒绝买家的退款申请");
                        }
                        Intent intent = new Intent();
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    // Errors while reading the result, such as a null action string, are only
                    // logged, and the screen stays open.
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
