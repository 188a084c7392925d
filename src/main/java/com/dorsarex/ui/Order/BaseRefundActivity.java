/*
 * Shows the refund or return progress of one order as a vertical timeline and gives subclasses the
 * order actions they should expose. onCreate reads the order id, logistics type and order status
 * from the launching intent, then calls the subclass's initView(). Subclasses fetch the refund
 * record with GetOrderQuitRecordCallback, whose success path stores mOrderQuitRecordInfo and calls
 * refreshUI(). refreshUI() first hands the record's actions to setActionState(), then rebuilds
 * mLlRoot: the request entry comes first, followed by one entry per log record. doAction() runs an
 * order update through updateOrder(), asking for confirmation first when the action carries an
 * alert title.
 */
package com.dorsarex.ui.Order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.bizenum.LogisticsEnum;
import com.dorsarex.bizenum.OrderStatusEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.OrderQuitRecordInfo;
import com.dorsarex.model.OrderModel.OrderQuitRecordLog;
import com.dorsarex.model.OrderModel.RefundRequestInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.RefundItemContainer1;
import com.dorsarex.widget.RefundItemContainer2;
import com.dorsarex.widget.RefundItemContainer3;
import com.dorsarex.widget.TimeLineView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款(退货)查看申请进度基类
 */
public abstract class BaseRefundActivity extends BaseActivity {
    
    /**
     * Log tag used when the record callback catches an exception.
     */
    private static final String TAG = "BaseRefundActivity";
    
    /**
     * Filled only from the intent extra; an empty value makes onCreate call finish().
     */
    protected String mOrderId; // 订单ID
    /**
     * Timeline container that every add*View method appends to, so initView() must assign it
     * before any record is drawn.
     */
    protected LinearLayout mLlRoot;

    /**
     * Secondary action from setActionState(); with two actions it is the one whose actionType is
     * not 1.
     */
    protected OrderActionInfo mLeftAction = null;
    /**
     * Primary action; with one action it is that action, with two it is the one whose actionType
     * is 1.
     */
    protected OrderActionInfo mRightAction = null;
    /**
     * Last record delivered by GetOrderQuitRecordCallback; refreshUI() and setActionState()
     * dereference it without a null check.
     */
    protected OrderQuitRecordInfo mOrderQuitRecordInfo = null;
    /**
     * Set from the logistics extra whenever the intent has extras, even when that extra is absent.
     */
    protected LogisticsEnum mLogisticsEnum = null;
    /**
     * Stays null unless the intent carries an order status string.
     */
    protected OrderStatusEnum mOrderStatusEnum = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mToastMsg = "请等待...";
        
        setContentView(getlayoutResID());
        
        // Each extra is read only after checking that the bundle holds its key, so absent keys
        // keep the local defaults.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if (bundle.get("key_intent_order_id") != null) {
                    mOrderId = intent.getStringExtra("key_intent_order_id");
                }
                // -1 marks a missing logistics extra; a present key of the wrong type reads as 0
                // instead.
                int logisticsType = -1;
                if (bundle.get("key_intent_logistics_type_id") != null) {
                    logisticsType = intent.getIntExtra("key_intent_logistics_type_id", 0);
                }
                String orderStatus = null;
                if (bundle.get("key_intent_order_status_id") != null) {
                    orderStatus = intent.getStringExtra("key_intent_order_status_id");
                }
                // Runs whenever extras exist, so a missing logistics extra is converted from -1.
                mLogisticsEnum = LogisticsEnum.createWithCode(logisticsType);
                if (null != orderStatus) {
                    mOrderStatusEnum = OrderStatusEnum.createWithStatus(orderStatus);
                }
            }
        }
        
        // finish() does not return, so initView() below still runs for an activity that is
        // closing.
        if (TextUtils.isEmpty(mOrderId)) {
            finish();
        }
        
        initView();
    }
    
    /**
     * 申请退货退款
     * @param mRefundRequestInfo
     */
    @SuppressWarnings("deprecation")
    protected void addRefundRequestView(RefundRequestInfo mRefundRequestInfo) {
        // The request is drawn as the FIRST_ITEM node with its details card beneath it.
        TimeLineView mTimeLineView = new TimeLineView(this);
        mTimeLineView.setTime(mRefundRequestInfo.mTime,TimeLineView.TimelineType.FIRST_ITEM);
        mLlRoot.addView(mTimeLineView);
        RefundItemContainer1 container = new RefundItemContainer1(BaseRefundActivity.this);
        container.init(mRefundRequestInfo);
        mLlRoot.addView(container);
    }
    
    /**
     * 等待平台处理和退款完成
     */
    @SuppressWarnings("deprecation")
    protected void addOneLineView(String time,String content,String photo,boolean isFinish) {
        // isFinish selects the FINISH_ITEM node style, otherwise NORMAL_ITEM, before the photo and
        // status card.
        TimeLineView mTimeLineView = new TimeLineView(this);
        mTimeLineView.setTime(time,isFinish ? TimeLineView.TimelineType.FINISH_ITEM:TimeLineView.TimelineType.NORMAL_ITEM);
        mLlRoot.addView(mTimeLineView);
        RefundItemContainer2 container1 = new RefundItemContainer2(BaseRefundActivity.this);
        container1.init(photo,content);
        mLlRoot.addView(container1);
    }
    
    /**
     * 平台驳回退款申请
     */
    @SuppressWarnings("deprecation")
    protected void addTwoLineView(String time,String content,String photo,String refuseReason) {
        // Rejection entries always use NORMAL_ITEM and add the refuse_reason2 label and reason
        // text to the card.
        TimeLineView mTimeLineView = new TimeLineView(this);
        mTimeLineView.setTime(time, TimeLineView.TimelineType.NORMAL_ITEM);
        mLlRoot.addView(mTimeLineView);
        RefundItemContainer3 container3 = new RefundItemContainer3(BaseRefundActivity.this);
        container3.init(photo,content, R.string.refuse_reason2, refuseReason);
        mLlRoot.addView(container3);
    }

    /**
     * Needs a non-null mOrderQuitRecordInfo; refreshing the action bindings first keeps the bottom
     * actions in step with the redrawn timeline.
     */
    protected void refreshUI() {
        // 设置动作
        setActionState(mOrderQuitRecordInfo.actions);

        // The view is rebuilt from scratch on each refresh, so calling it again does not duplicate
        // entries.
        mLlRoot.removeAllViews();
        
        // A null result (for example, mismatched image lists) leaves the timeline empty apart from
        // the action bindings already made.
        RefundRequestInfo mRefundRequestInfo = refundRequestconvert(mOrderQuitRecordInfo);
        if (null != mRefundRequestInfo) {
            addRefundRequestView(mRefundRequestInfo);
            if (null != mOrderQuitRecordInfo.orderQuitLoglist) {
                for (OrderQuitRecordLog entity : mOrderQuitRecordInfo.orderQuitLoglist) {
                    if (null != entity) {
                    // A non-empty rejectReason marks a rejection and uses the three-part card; any
                    // other record uses the single-line card.
                    boolean isRefuseRefund = (TextUtils.isEmpty(entity.rejectReason) ? false : true);
                        if (isRefuseRefund) {
                            addTwoLineView(entity.createTime, entity.quitOrderStatus, entity.operatorPhoto, entity.rejectReason);
                        } else {
                            // 已完成的记录按结束节点显示
                            boolean isLast = "COMPLETED".equals(entity.quitOrderStatus);
                            addOneLineView(entity.createTime, entity.quitOrderStatus, entity.operatorPhoto, isLast);
                        }
                    } else {
                        // A null log entry stops the loop, so no record after it is drawn.
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * 绑定Action
     * @param actions
     */
    protected void setActionState(List<OrderActionInfo> actions) {
        // Reads mOrderQuitRecordInfo.actions rather than the actions argument; lists longer than
        // two call no handler and leave both action fields unchanged.
        if (null != mOrderQuitRecordInfo.actions && mOrderQuitRecordInfo.actions.size() > 0) {
            int size = mOrderQuitRecordInfo.actions.size();
            if (1 == size) {
                // mLeftAction is not cleared here, so it keeps any value from an earlier
                // two-action refresh.
                mRightAction = mOrderQuitRecordInfo.actions.get(0);
                dealWithOneAction();
            } else if (2 == size) {
                OrderActionInfo action1 = mOrderQuitRecordInfo.actions.get(0);
                OrderActionInfo action2 = mOrderQuitRecordInfo.actions.get(1);
                // Order-independent: for [type 2, type 1] the second action becomes right and the
                // first left.
                if (1 == action1.actionType) {
                    mRightAction = action1;
                    mLeftAction = action2;
                } else {
                    mRightAction = action2;
                    mLeftAction = action1;
                }
                dealWithTwoAction();
            }
        } else {
            dealWithEmptyAction();
        }
    }
    
    protected abstract void dealWithOneAction();
    protected abstract void dealWithTwoAction();
    protected abstract void dealWithEmptyAction();
    
    protected abstract int getlayoutResID();
    protected abstract void initView();
    
    // 获取退款记录
    public class GetOrderQuitRecordCallback extends ApiUICallback {
        public GetOrderQuitRecordCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object refer,
                Object resultObject) {
            // The base callback runs first, then the activity's views are left untouched if it is
            // already finishing.
            super.onSuccess(response, refer, resultObject);
            if (isFinishing()) {
                return;
            }
            
            // A wrong result type or a failure inside refreshUI() is logged rather than
            // propagated.
            try {
                if (null != resultObject) {
                    OrderQuitRecordInfo result = (OrderQuitRecordInfo) resultObject;
                    if (null != result) {
                        mOrderQuitRecordInfo = result;
                        refreshUI();
                    }
                }
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }
    }
    
    
    /**
     * 退款申请Entity模型转化
     * 
     * @Title: refundRequestconvert
     * @param orderQuitRecordInfo
     * @return: RefundRequestInfo
     */
    private RefundRequestInfo refundRequestconvert(OrderQuitRecordInfo orderQuitRecordInfo) {
        // Maps the record's request fields onto the timeline's first entry; null input gives null.
        RefundRequestInfo refundRequestInfo = null;
        if (null == orderQuitRecordInfo) {
            return refundRequestInfo;
        }
        
        refundRequestInfo = new RefundRequestInfo();
        refundRequestInfo.mTime = orderQuitRecordInfo.createTime;
        refundRequestInfo.mAvatarUrl = orderQuitRecordInfo.userPhoto;
        // The amount is shown through Utils.getFormatMoney rather than raw.
        refundRequestInfo.mMoney = Utils.getFormatMoney(orderQuitRecordInfo.amount);
        refundRequestInfo.mReason = orderQuitRecordInfo.reason;
        refundRequestInfo.mInstructions = orderQuitRecordInfo.description;
        
        refundRequestInfo.mVoucherThumbImageUrls = new ArrayList<String>();
        refundRequestInfo.mVoucherImageUrls = new ArrayList<String>();
        if (null != orderQuitRecordInfo.picList) {
            for (RemoteImageItem item : orderQuitRecordInfo.picList){
                // Empty thumb and full URLs are skipped independently, so the two lists can drift
                // apart.
                if (!TextUtils.isEmpty(item.thumbUrl))
                    refundRequestInfo.mVoucherThumbImageUrls.add(item.thumbUrl);
                if (!TextUtils.isEmpty(item.url))
                    refundRequestInfo.mVoucherImageUrls.add(item.url);
            }
        }
        // Thumbnails and full images must pair by index; two pictures with one empty thumbUrl give
        // 1 against 2, and the whole request entry is dropped.
        if (refundRequestInfo.mVoucherThumbImageUrls.size() != refundRequestInfo.mVoucherImageUrls
                .size()) {
            refundRequestInfo = null;
        }

        return refundRequestInfo;
    }
    
    /**
     * Shows the loading dialog before the request is sent; closing it is left to the supplied
     * callback.
     */
    public void updateOrder(UpdateOrderInfo updateInfo, ApiUICallback updateOrderCallback) {
        showLoadingDialog();
        ApiClient.updateOrder(this, updateInfo, updateOrderCallback);
    }
    
    protected void doAction(OrderActionInfo action,
            final UpdateOrderInfo updateInfo, final ApiUICallback updateOrderCallback) {
        // A null action does nothing; a non-empty alertTitle requires confirmation, otherwise the
        // update is sent at once.
        if (null != action) {
            if (!TextUtils.isEmpty(action.alertTitle)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the user must pick confirm or cancel; the message line
                // appears only when alertMsg is set.
                builder.setCancelable(false);
                builder.setTitle(action.alertTitle);
                if (!TextUtils.isEmpty(action.alertMsg)) {
                    builder.setMessage(action.alertMsg);
                }
                // positive button
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int id) {
                        // 更新操作
                        dialog.dismiss();
                        // Only the confirm button sends the update; cancel just closes the dialog.
                        updateOrder(updateInfo,updateOrderCallback);
                    }
                });
                // negative button
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                if (dialog != null) {
                    dialog.show();
                }
            } else {
                // 更新操作
                updateOrder(updateInfo,updateOrderCallback);
            }
        }
    }
    
    
    /**
     * Subclasses set the bottom menu for a logistics type code, such as the value read in
     * onCreate.
     */
    protected abstract void setBottomMenuState(int logisticsType);
}
