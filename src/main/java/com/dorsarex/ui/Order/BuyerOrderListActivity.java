/*
 * Shows the buyer's orders for one of four flow tabs, loading them from the server ten at a time
 * into mOrderList, which BuyerOrderListAdapter displays. Tapping a tab or pulling down reloads
 * page 1, and scrolling to the end loads the next page until totalItem is covered. Opening an
 * order or pressing one of its action buttons records it as the last order; each onResume, and
 * each successful update or payment, then refetches that one order to remove or replace its row.
 * Actions lead to evaluation, refund, receipt confirmation, payment or a generic update. Server
 * replies arrive in the inner callback classes, which ignore them once the activity is finishing.
 */
package com.dorsarex.ui.Order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.adapter.BuyerOrderListAdapter;
import com.dorsarex.alipay.OnPayListener;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.BuyerOrderListFlowsEnum;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IOrderActionClickListener;
import com.dorsarex.listener.IOrderItemClickListener;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderInfo;
import com.dorsarex.model.OrderModel.OrderListInfo;
import com.dorsarex.model.OrderModel.PayChannelListInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.model.homePageModel.PageInfo;
import com.dorsarex.model.lunch.CouponPromptTemp;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户-点餐订单列表
 */
public class BuyerOrderListActivity extends AppStatusActivity implements View.OnClickListener, OnPayListener, IOrderActionClickListener, IOrderItemClickListener, XListView.IXListViewListener {

    private static final String TAG = "BuyerOrderListActivity";

    /**
     * Analytics page names; onResume starts one and onPause ends the same one, chosen by
     * mIsToEvaluate, so start and end calls stay paired.
     */
    private static final String UM_PAGE_NAME = "buyer_orderlist";

    private static final String UM_PAGE_NAME2 = "buyer_orderlist_toreview";

  	/**
  	 * Request code used when opening the order detail screen; no result handler is defined here,
  	 * so the return from that screen is seen only through onResume.
  	 */
  	public static final int KEY_ACTION= 0;

    @InjectView(R.id.actionbar_btn_back)
    ImageButton actionbarBtnBack;
    @InjectView(R.id.action_bar_divide)
    View actionBarDivide;
    @InjectView(R.id.actionbar_tv_title)
    MSTextView actionbarTvTitle;
    @InjectView(R.id.actionbar_right_text_btn)
    MSTextView actionbarRightTextBtn;
    @InjectView(R.id.actionbar_right_image_btn)
    ImageButton actionbarRightImageBtn;
    @InjectView(R.id.actionbar_left_image_btn)
    ImageButton actionbarLeftImageBtn;
    @InjectView(R.id.action_bar_bottom_divide)
    View actionBarBottomDivide;
    @InjectView(R.id.tv_flow_1)
    MSTextView tvFlow1;
    @InjectView(R.id.v_divider_flow_1)
    View vDividerFlow1;
    @InjectView(R.id.lay_flow_1)
    FrameLayout layFlow1;
    @InjectView(R.id.tv_flow_2)
    MSTextView tvFlow2;
    @InjectView(R.id.v_divider_flow_2)
    View vDividerFlow2;
    @InjectView(R.id.lay_flow_2)
    FrameLayout layFlow2;
    @InjectView(R.id.tv_flow_3)
    MSTextView tvFlow3;
    @InjectView(R.id.v_divider_flow_3)
    View vDividerFlow3;
    @InjectView(R.id.lay_flow_3)
    FrameLayout layFlow3;
    @InjectView(R.id.tv_flow_4)
    MSTextView tvFlow4;
    @InjectView(R.id.v_divider_flow_4)
    View vDividerFlow4;
    @InjectView(R.id.lay_flow_4)
    FrameLayout layFlow4;

    @InjectView(R.id.layout_empty)
    View layEmpty;
    @InjectView(R.id.imv_empty)
    ImageButton imvEmpty;
    @InjectView(R.id.tv_empty)
    MSTextView tvEmpty;
    @InjectView(R.id.btn_action)
    MSButton btnAction;
    @InjectView(R.id.order_list)
    XListView mListview;

    /**
     * The selected flow tab. It stays null when the launching intent gives no type, and then no
     * list is loaded until a tab is tapped.
     */
    private BuyerOrderListFlowsEnum mBuyerOrderListFlowsEnum;

    /**
     * Tab labels and their underline dividers, both indexed by flow code minus one, so code 1 is
     * index 0; filled in initUI.
     */
    List<TextView> szText = new ArrayList<>();
    List<View> szDivide = new ArrayList<>();

    private BuyerOrderListAdapter mBuyerOrderListAdapter = null;

    /**
     * Backing list shared with the adapter; it is changed in place and each change is followed by
     * notifyDataSetChanged so the adapter sees it.
     */
    private List<OrderInfo> mOrderList = new ArrayList<OrderInfo>();

    /**
     * Paging state copied from each query response and read by onLoadMore.
     */
    private PageInfo mPageInfo = new PageInfo();

    /**
     * Sent as the user type in every order update and single-order lookup; never changed here.
     */
    private Integer mUserType = 0;

    private UpdateOrderResultInfo mUpdateOrderInfo = null;

    /**
     * The last order the user opened or acted on: its id, action, list position, status at that
     * time and the order itself. An mLastPosition of -1 means no order is waiting to be refetched.
     */
    private String mLastOrderId = null;

    private OrderActionInfo mLastAction = null;

    private int mLastPosition = -1;

    private String mLastOrderStatus = null;

    private OrderInfo mLastOrderInfo = null;

    /**
     * True when the screen starts on the waiting-for-evaluation flow; set only in initUI, so it
     * does not follow later tab changes.
     */
    private boolean mIsToEvaluate = false;

    /**
     * Forces the next single-order refresh to update the list even when the status is unchanged;
     * cleared once it has been used.
     */
    private boolean mIsEvaSuccess = false;

    /**
     * Coupon prompt returned with a payOrder update; shown after a successful payment and cleared
     * at the start of each successful update response.
     */
    private CouponPromptTemp mBonusMsg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_order_list);
        // Views must be injected before initUI, which reads them.
        ButterKnife.inject(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The flow code comes from the extras; with no intent or no extras the flow stays
                // null.
                Integer type = (Integer) bundle.get("key_intent_order_list_type_id");
                mBuyerOrderListFlowsEnum = BuyerOrderListFlowsEnum.createWithCode(type);
            }
        }
        initUI();
        // Page 1 is loaded only when a flow is known, since the query sends its code.
        if (mBuyerOrderListFlowsEnum != null) {
            loadOrderList(1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Defaults to false when the extra is absent; onResume runs after this and passes the flag
        // on through the single-order refresh.
        mIsEvaSuccess = intent.getBooleanExtra("key_intent_order_eva_success", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsSdkLog.d(TAG, "===============onResume");
        // Refetches the order the user last opened or acted on; on the first resume mLastPosition
        // is -1, so nothing is fetched.
        refreshSingleOrder();
        if (mIsToEvaluate) {
            MobclickAgent.onPageStart(UM_PAGE_NAME2);
        } else {
            MobclickAgent.onPageStart(UM_PAGE_NAME);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies a freshly fetched order to the list when no status was recorded, when its status
     * differs from the one recorded when the user left it, or after an evaluation success. With a
     * flow selected the row is removed and mLastPosition reset; otherwise the row is replaced and
     * mLastPosition kept, so each later onResume fetches it again. A null order changes nothing.
     */
    private void checkRefreshSingleOrder(OrderInfo orderInfo) {
        if (orderInfo != null) {
            if (mLastOrderStatus == null || !orderInfo.status.equals(mLastOrderStatus) || mIsEvaSuccess) {
                mIsEvaSuccess = false;
                if (mBuyerOrderListFlowsEnum != null) {
                    // The list may have been reloaded since the position was recorded, so the
                    // position is checked against the current size.
                    if (mLastPosition < mOrderList.size()) {
                        mOrderList.remove(mLastPosition);
                        mLastPosition = -1;
                        if (mBuyerOrderListAdapter != null) {
                            mBuyerOrderListAdapter.notifyDataSetChanged();
                        }
                        MsSdkLog.d(TAG, "==========mBuyerOrderListAdapter remove notifyDataSetChanged");
                        // Removing the only remaining order leaves the list empty, so the
                        // placeholder is shown.
                        if (mOrderList.size() == 0) {
                            setEmptyState(true);
                        }
                    }
                } else {
                    if (mLastPosition < mOrderList.size()) {
                        mOrderList.set(mLastPosition, orderInfo);
                        if (mBuyerOrderListAdapter != null) {
                            mBuyerOrderListAdapter.notifyDataSetChanged();
                        }
                        MsSdkLog.d(TAG, "==========mBuyerOrderListAdapter set notifyDataSetChanged");
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsToEvaluate) {
            MobclickAgent.onPageEnd(UM_PAGE_NAME2);
        } else {
            MobclickAgent.onPageEnd(UM_PAGE_NAME);
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Shows the loading dialog and asks the server for the single order at mLastPosition, sending
     * the current flow's code. FindSingleOrderInListCallback hides the dialog and applies the
     * result. Nothing happens unless mLastPosition lies within the list.
     */
    private void refreshSingleOrder() {
        if (mLastPosition >= 0 && mLastPosition < mOrderList.size()) {
            showLoadingDialog();
            OrderInfo orderInfo = mOrderList.get(mLastPosition);
            ApiClient.findSingleOrderInList(this, orderInfo.orderId, mBuyerOrderListFlowsEnum.getCode(), orderInfo.logisticsType, orderInfo.logisticsTime, mUserType, new FindSingleOrderInListCallback(this));
        }
    }

    /**
     * Sets the title from the starting flow and wires the back button and the list callbacks. It
     * tags each tab label with the flow whose code is its position plus one, so onClick can
     * recognise tab taps by the tag's type, and finally highlights the starting tab.
     */
    private void initUI() {
        if (BuyerOrderListFlowsEnum.STATUS_ORDER_LIST_WAIT_EVA.equals(mBuyerOrderListFlowsEnum)) {
            mIsToEvaluate = true;
            actionbarTvTitle.setText("待评价订单");
        } else {
            mIsToEvaluate = false;
            actionbarTvTitle.setText("我的订单");
        }
        actionbarRightTextBtn.setVisibility(View.INVISIBLE);
        actionbarBtnBack.setOnClickListener(this);
        actionBarBottomDivide.setVisibility(View.GONE);
        // Enables both pull-to-refresh, handled by onRefresh, and load-more, handled by
        // onLoadMore.
        mListview.addHeader();
        mListview.setDivider(null);
        mListview.setXListViewListener(this);
        mListview.setPullRefreshEnable(true);
        mListview.setPullLoadEnable(true);
        mListview.setHeaderDividersEnabled(false);
        mListview.setFooterDividersEnabled(false);

        imvEmpty.setOnClickListener(this);

        szText.add(tvFlow1);
        szText.add(tvFlow2);
        szText.add(tvFlow3);
        szText.add(tvFlow4);

        szDivide.add(vDividerFlow1);
        szDivide.add(vDividerFlow2);
        szDivide.add(vDividerFlow3);
        szDivide.add(vDividerFlow4);

        for (int i = 0; i < szText.size(); i++) {
            BuyerOrderListFlowsEnum flowsEnum = BuyerOrderListFlowsEnum.createWithCode(i + 1);
            szText.get(i).setTag(flowsEnum);
            szText.get(i).setOnClickListener(this);
        }
        // The field itself is passed, so the same tab is deselected and then reselected, leaving
        // it highlighted; a null flow highlights nothing.
        selectFlow(mBuyerOrderListFlowsEnum);
    }

    /**
     * Creates the adapter over mOrderList on first use, then shows or hides the empty placeholder
     * and redraws the list.
     */
    private void refreshUI() {
        if (mBuyerOrderListAdapter == null) {
            mBuyerOrderListAdapter = new BuyerOrderListAdapter(this, mOrderList, this, this);
            mListview.setAdapter(mBuyerOrderListAdapter);
        }
        if (mOrderList.size() == 0) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
        }
        mBuyerOrderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_btn_back:
                finish();
                break;
            default:
                // Any view other than the back button counts as a tab only if its tag is a flow;
                // selecting that flow then reloads page 1. Views without such a tag do nothing.
                if (view.getTag() != null) {
                    if (view.getTag() instanceof BuyerOrderListFlowsEnum) {
                        selectFlow((BuyerOrderListFlowsEnum) view.getTag());
                        if (mBuyerOrderListFlowsEnum != null) {
                            loadOrderList(1);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadOrderList(1);
    }

    @Override
    public void onLoadMore() {
        // There are no more pages once the pages loaded so far cover totalItem. With pageSize 10
        // and currentPage 2, a totalItem of 20 stops here, while 25 loads page 3.
        if (mPageInfo.currentPage * mPageInfo.pageSize >= mPageInfo.totalItem) {
            hideLoadMoreView();
        } else {
            loadOrderList(mPageInfo.currentPage + 1);
        }
    }

    /**
     * Ends both the load-more and the pull-to-refresh indicators; called when a request finishes
     * or when there is nothing left to load.
     */
    private void hideLoadMoreView() {
        mListview.stopLoadMore();
        mListview.stopRefresh();
    }

    /**
     * Requests one page of 10 orders for the current flow. Only page 1 shows the blocking loading
     * dialog; later pages rely on the list's own load-more indicator. QueryOrdersCallback merges
     * the result.
     */
    private void loadOrderList(Integer currentPage) {
        if (1 == currentPage) {
            showLoadingDialog();
        }
        ApiClient.queryBuyerOrders(this, mBuyerOrderListFlowsEnum.getCode(), 10, currentPage, new QueryOrdersCallback(this));
    }

    /**
     * 跳转至订单详情页面
     *
     * @param orderId
     */
    @Override
    public void onOrderItemClick(int position, String orderId) {
        // Records the position, id and current status, so onResume can refetch this order when the
        // detail screen closes and checkRefreshSingleOrder can compare statuses.
        mLastPosition = position;
        mLastOrderId = orderId;
        MsSdkLog.d(TAG, "==================mLastPosition = " + mLastPosition + " mOrderList.size() = " + mOrderList.size());
        if (mLastPosition < mOrderList.size()) {
            mLastOrderStatus = mOrderList.get(mLastPosition).status;
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("key_intent_goto_buyer_order_detail_id", 2);
        intent.putExtra("key_intent_order_id", mLastOrderId);
        intent.putExtra("key_intent_order_detail_user_type", Integer.valueOf(0));
        startActivityForResult(intent, KEY_ACTION);
    }

    /**
     * Shows or hides the empty placeholder, choosing picture and text by whether the flow is
     * waiting-for-evaluation. It needs a selected flow; it is reached only after a list load or a
     * row removal, and both of those run with one.
     */
    private void setEmptyState(boolean emptyState) {
        if (emptyState) {
            layEmpty.setVisibility(View.VISIBLE);
            if (mBuyerOrderListFlowsEnum.equals(BuyerOrderListFlowsEnum.STATUS_ORDER_LIST_WAIT_EVA)) {
                imvEmpty.setBackgroundResource(R.drawable.empty_wait_eva_order);
                imvEmpty.setClickable(false);
                tvEmpty.setText(getString(R.string.empty_wait_eva_order_title));
            } else {
                imvEmpty.setBackgroundResource(R.drawable.empty_order);
                imvEmpty.setClickable(false);
                tvEmpty.setText(getString(R.string.empty_order_title));
            }
        } else {
            layEmpty.setVisibility(View.GONE);
        }
    }

  	@Override
    public void onOrderActionClick(int position, OrderActionInfo action, String orderId, int status) {
        // Records the order as the last one handled, then dispatches on the action string. The
        // update request is built up front from the order id, user type and action, so every
        // branch that confirms first can send it.
        mLastPosition = position;
        mLastOrderId = orderId;
        mLastAction = action;
        MsSdkLog.d(TAG, "================== mLastPosition = " + mLastPosition + " mOrderList.size() = " + mOrderList.size());
        if (mLastPosition < mOrderList.size()) {
            OrderInfo orderInfo = mOrderList.get(mLastPosition);
            mLastOrderStatus = orderInfo.status;
            mLastOrderInfo = orderInfo;
        }
        if (action != null && !TextUtils.isEmpty(action.action)) {
            final UpdateOrderInfo updateOrderInfo = new UpdateOrderInfo(mLastOrderId, mUserType, action.action);
            switch (action.action) {
                case "eva"://评价
                    OrderInfo order = mOrderList.get(position);
                    ProductBizTypeEnum productBizTypeEnum = null;
                    // When the business type is absent, maps to null or is the goods type, the
                    // food evaluation screen opens; any other type opens the lunch evaluation
                    // screen.
                    if (order.productBizType != null) {
                        productBizTypeEnum = ProductBizTypeEnum.createWithCode(order.productBizType);
                    }
                    if (productBizTypeEnum != null && !productBizTypeEnum.equals(ProductBizTypeEnum.TYPE_ORDER_GOODS)) {
                        ContextTools.goToEvaluationLunchActivity(BuyerOrderListActivity.this, mOrderList.get(position).shopId, orderId);
                    } else {
                        ContextTools.goToEvaluationFoodActivity(BuyerOrderListActivity.this, mOrderList.get(position).shopId, orderId, status,false);
                    }
                    break;
                case "applyRefund":
                    ContextTools.goToApplyRefundActivity(BuyerOrderListActivity.this, mLastOrderId);
                    break;
                case "affirmGoods":
                    // Confirming receipt asks first: cancel does nothing, and confirm sends the
                    // update.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.confirm_action_alert_title);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateOrder(updateOrderInfo, new UpdateOrderCallback(BuyerOrderListActivity.this));
                        }
                    });
                    builder.show();
                    break;
                case "payOrder":
                    // Payment first fetches the available pay channels; GetPayChannelsCallback
                    // then opens the pay screen using mLastOrderInfo.
                    ApiClient.getPayChannels(BuyerOrderListActivity.this, mLastOrderId, new GetPayChannelsCallback(BuyerOrderListActivity.this));
                    break;
                default:
                    // Any other action asks with the server-supplied alert title, plus the message
                    // when one is given, before updating; with no title it updates at once.
                    if (!TextUtils.isEmpty(action.alertTitle)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(false);
                        alertBuilder.setTitle(action.alertTitle);
                        if (!TextUtils.isEmpty(action.alertMsg)) {
                            alertBuilder.setMessage(action.alertMsg);
                        }
                        alertBuilder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateOrder(updateOrderInfo, new UpdateOrderCallback(BuyerOrderListActivity.this));
                            }
                        });
                        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertBuilder.create().show();
                    } else {
                        updateOrder(updateOrderInfo, new UpdateOrderCallback(this));
                    }
                    break;
            }
        }
    }

    @Override
    public void onPaySuccess() {
        UmengAnalyticsHelper.umengEvent("pay_suc");
        ApiClient.paidOrder(this, mLastOrderId, null);
        refreshSingleOrder();
        if (mBonusMsg != null) {
            ContextTools.goToCouponPromptActivity(this, mBonusMsg);
        }
    }

    @Override
    public void onPayFail() {
        UmengAnalyticsHelper.umengEvent("pay_fail");
    }

    @Override
    public void onPayUserCancel() {
        UmengAnalyticsHelper.umengEvent("pay_cancel");
    }

    @Override
    public void onPayWait() {
        UmengAnalyticsHelper.umengEvent("pay_wait");
    }

    /**
     * Shows the loading dialog before sending; the callback classes here hide it on both success
     * and failure.
     */
    public void updateOrder(UpdateOrderInfo updateOrderInfo, ApiUICallback callback) {
        showLoadingDialog();
        ApiClient.updateOrder(this, updateOrderInfo, callback);
    }

    /**
     * Moves the tab highlight. The previous flow's label is deselected and its divider hidden,
     * then the new flow is stored and its label selected and divider shown, each found at code
     * minus one. The parameter shadows the field, so this. names the stored flow. A null flow, or
     * one with code 0 or less, is ignored and the field kept.
     */
    private void selectFlow(BuyerOrderListFlowsEnum mBuyerOrderListFlowsEnum) {
        if (mBuyerOrderListFlowsEnum != null && mBuyerOrderListFlowsEnum.getCode() > 0) {
            if (this.mBuyerOrderListFlowsEnum != null) {
                szText.get(this.mBuyerOrderListFlowsEnum.getCode() - 1).setSelected(false);
                szDivide.get(this.mBuyerOrderListFlowsEnum.getCode() - 1).setVisibility(View.INVISIBLE);
            }
            this.mBuyerOrderListFlowsEnum = mBuyerOrderListFlowsEnum;
            if (this.mBuyerOrderListFlowsEnum != null) {
                szText.get(this.mBuyerOrderListFlowsEnum.getCode() - 1).setSelected(true);
                szDivide.get(this.mBuyerOrderListFlowsEnum.getCode() - 1).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns the fetched pay channels into the payment request handed to the pay screen, taking
     * shop and seller from mLastOrderInfo. Nothing happens when the response is of another type or
     * when no order was recorded.
     */
    public class GetPayChannelsCallback extends ApiUICallback {

        public GetPayChannelsCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object tag, Object bundleObj) {
            super.onSuccess(response, tag, bundleObj);
            // Checked in every callback, so a response that arrives after the screen starts
            // finishing does not touch its views.
            if (isFinishing() == false) {
                hideLoadingDialog();
                hideLoadMoreView();
                if (bundleObj != null) {
                    try {
                        if ((bundleObj instanceof PayChannelListInfo) && mLastOrderInfo != null) {
                            PayChannelListInfo o = (PayChannelListInfo) bundleObj;
                            OrderGoodsListInfo payOrderInfo = new OrderGoodsListInfo();
                            payOrderInfo.payableAmount = o.payableAmount;
                            payOrderInfo.payChannelList = o.payChannelList;
                            payOrderInfo.orderId = mLastOrderId;
                            payOrderInfo.shopId = mLastOrderInfo.shopId;
                            payOrderInfo.sellerId = mLastOrderInfo.sellerId;
                            ContextTools.goToPayOrderActivity(BuyerOrderListActivity.this, payOrderInfo, false, mLastOrderInfo.productBizType,3);
                        }
                    } catch (Exception e) {
                        MsSdkLog.e(TAG, e.toString());
                    }
                }
            }
        }
    }

    /**
     * Handles the result of any order update. On success it stores the result, shows its message
     * and refetches the order. Result action pay then opens the prepare-payment screen; payOrder
     * with pay infos starts platform payment with this activity as listener, so onPaySuccess and
     * the other pay callbacks come back here.
     */
    public class UpdateOrderCallback extends ApiUICallback {

        public UpdateOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object tag, Object bundleObj) {
            super.onSuccess(response, tag, bundleObj);
            if (isFinishing() == false) {
                hideLoadingDialog();
                try {
                    // A response of another type throws here and is only logged.
                    UpdateOrderResultInfo updateOrderResultInfo = (UpdateOrderResultInfo) bundleObj;
                    // Cleared first, so a coupon prompt from an earlier payment is not shown
                    // again.
                    mBonusMsg = null;
                    if (updateOrderResultInfo != null && updateOrderResultInfo.success) {
                        mUpdateOrderInfo = updateOrderResultInfo;
                        if (mUpdateOrderInfo.successMsg != null) {
                            showSuccessMessage(mUpdateOrderInfo.successMsg);
                        }
                        refreshSingleOrder();
                        if (updateOrderResultInfo.action != null) {
                            if (updateOrderResultInfo.action.equals("pay")) {
                                ContextTools.goToPreparePaymentActivity(BuyerOrderListActivity.this, updateOrderResultInfo.paymentInfo);
                            } else if (updateOrderResultInfo.action.equals("payOrder") && updateOrderResultInfo.payInfos != null) {
                                mBonusMsg = updateOrderResultInfo.bonusMsg;
                                UmengAnalyticsHelper.umengEvent("list_to_pay");
                                Utils.platformPay(BuyerOrderListActivity.this, updateOrderResultInfo.payInfos, BuyerOrderListActivity.this);
                            }
                        }
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object tag) {
            super.onFailed(response, tag);
            if (isFinishing() == false) {
                hideLoadingDialog();
            }
        }
    }

    /**
     * Merges a page of orders: page 1 replaces the list and later pages append to it. The paging
     * state is copied first so that onLoadMore sees it. A response without results leaves the list
     * unchanged, but the indicators still stop.
     */
    public class QueryOrdersCallback extends ApiUICallback {

        public QueryOrdersCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object tag, Object bundleObj) {
            super.onSuccess(response, tag, bundleObj);
            if (isFinishing() == false) {
                hideLoadingDialog();
                hideLoadMoreView();
                OrderListInfo orderListInfo = (OrderListInfo) bundleObj;
                if (orderListInfo != null && orderListInfo.resultList != null) {
                    mPageInfo.currentPage = orderListInfo.currentPage;
                    mPageInfo.pageSize = orderListInfo.pageSize;
                    mPageInfo.totalPage = orderListInfo.totalPage;
                    mPageInfo.totalItem = orderListInfo.totalItem;
                    // For example, totalPage 3 with currentPage 3 shows the no-more footer.
                    if (mPageInfo.totalPage == mPageInfo.currentPage) {
                        mListview.setLastPageFlag(true, getString(R.string.no_more_oeders));
                    } else {
                        mListview.setLastPageFlag(false, "");
                    }
                    if (1 == mPageInfo.currentPage) {
                        mOrderList.clear();
                    }
                    mOrderList.addAll(orderListInfo.resultList);
                    refreshUI();
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object tag) {
            super.onFailed(response, tag);
            if (isFinishing() == false) {
                hideLoadingDialog();
                hideLoadMoreView();
            }
        }
    }

    /**
     * Hands the refetched order to checkRefreshSingleOrder. A failure only hides the dialog, so
     * the row keeps its old data and mLastPosition stays set for the next resume.
     */
    public class FindSingleOrderInListCallback extends ApiUICallback {

        public FindSingleOrderInListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object tag, Object bundleObj) {
            super.onSuccess(response, tag, bundleObj);
            if (isFinishing() == false) {
                hideLoadingDialog();
                OrderInfo orderInfo = (OrderInfo) bundleObj;
                checkRefreshSingleOrder(orderInfo);
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object tag) {
            super.onFailed(response, tag);
            if (isFinishing() == false) {
                hideLoadingDialog();
            }
        }
    }
}
