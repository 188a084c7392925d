/*
 * Shows a buyer's refund detail screen with one bottom button, labelled as revoking the chargeback
 * until the quit record arrives. initView requests the quit record, and the base class's callback
 * then picks dealWithEmptyAction, dealWithOneAction or dealWithTwoAction to hide or restyle the
 * button. A tap builds an UpdateOrderInfo for the current right-hand action and passes it to
 * doAction with UpdateOrderCallback, which closes the screen with RESULT_OK once the server
 * reports success.
 */
package com.dorsarex.ui.Order;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.OrderStatusEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.widget.BottomSingleMenu;
import com.umeng.analytics.MobclickAgent;

public class BuyerRefundActivity extends BaseRefundActivity {
    private static final String TAG                   = "BuyerRefundActivity";
    private static final String UM_PAGE_NAME          = "orderdetail_refunddetail";

    private BottomSingleMenu mBottomMenu = null;

    /**
     * The analytics page start and end calls share one page name and are paired across onResume
     * and onPause, so each visit to the screen is timed.
     */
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
        return R.layout.activity_buyer_refund;
    }

    @Override
    protected void initView()
    {
        mLlRoot = (LinearLayout) findViewById(R.id.llContainer);
        mBottomMenu = (BottomSingleMenu)findViewById(R.id.bottom_menu);
        // This is only the first look; dealWithOneAction later replaces the background, text
        // colour and label with the action from the quit record.
        mBottomMenu.init(R.drawable.btn_action_blue, android.R.color.white, R.string.revocation_chargeback);
        mBottomMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                cancelRefundAction();
            }
        });

        //获取退单记录
        ApiClient.getOrderQuitRecord(this, mOrderId, new BaseRefundActivity.GetOrderQuitRecordCallback(this));
    }

    @Override
    protected void setBottomMenuState(int viewVisible) {
        mBottomMenu.setVisibility(viewVisible);
    }

    final void cancelRefundAction() {
        // mRightAction is null until the quit record arrives; doAction then ignores the tap.
        UpdateOrderInfo updateOrderInfo = new UpdateOrderInfo(mOrderId, Integer.valueOf(0), mRightAction == null ? null : mRightAction.action);
        doAction(mRightAction, updateOrderInfo, new UpdateOrderCallback(this));
    }

    @Override
    protected void dealWithEmptyAction() {
        mBottomMenu.setVisibility(View.GONE);
    }

    @Override
    protected void dealWithOneAction() {
        // The text is always white; only the background changes with the order status and
        // logistics type.
        int bgAction  = OrderStatusEnum.getActionButtonBacground(this, mOrderStatusEnum, mLogisticsEnum, false, true);
        int txtColor  = getResources().getColor(R.color.ms_white0);
        mBottomMenu.init(bgAction, txtColor, mRightAction.actionName);
        mBottomMenu.setVisibility(View.VISIBLE);
    }

    /**
     * When two actions are offered, the menu is left as it was.
     */
    @Override
    protected void dealWithTwoAction() {}

    public class UpdateOrderCallback extends ApiUICallback {
        public UpdateOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object pagerTag,
                Object data) {
            super.onSuccess(response, pagerTag, data);

            // Skips all UI work if the activity is already finishing when the response arrives.
            if (BuyerRefundActivity.this.isFinishing())
            {
                return;
            }

            hideLoadingDialog();

            // A data object of another type throws here and is only logged; a null or unsuccessful
            // result leaves the screen open with the dialog hidden.
            try {
                UpdateOrderResultInfo updateOrderResultInfo = (UpdateOrderResultInfo)data;
                if(null != updateOrderResultInfo && updateOrderResultInfo.success){
                    Intent intent = new Intent();
                    // RESULT_OK tells the caller the order was updated; the intent carries no
                    // extras.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }catch (Exception e){
                MsSdkLog.e(TAG, e.toString());
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object pagerTag) {
            super.onFailed(response, pagerTag);
            if (BuyerRefundActivity.this.isFinishing())
            {
                return;
            }

            hideLoadingDialog();
        }
    }
}
