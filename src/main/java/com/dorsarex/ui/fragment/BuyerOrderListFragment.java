/*
 * Shows the buyer's paged order list, with a filter that flips between all orders and orders
 * awaiting evaluation, and runs per-order actions from the rows. Reloads from page 1 are requested
 * by posting MSG_REFRESH_LIST to StaticHandler, which calls loadOrderList; QueryOrdersCallback
 * then clears or extends mOrderList and redraws. Tapping a row or one of its actions stores that
 * row's position, id, status and status name in the mLast fields. When the user returns or an
 * update succeeds, refreshSingleOrder fetches just that order so checkRefreshSingleOrder can
 * replace or drop the row. Login state, read on each resume and in setEmptyState, decides between
 * the list, an empty message and a login prompt.
 */
package com.dorsarex.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import de.greenrobot.event.EventBus;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.adapter.BuyerOrderListAdapter;
import com.dorsarex.alipay.OnPayListener;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.BuyerOrderListFlowsEnum;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.event.LoginEvent;
import com.dorsarex.listener.GetUnReadPopCallback;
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
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click, pay, row-action, row-click and pull-refresh listener, so the adapter,
 * the pay flow and XListView all call straight back into methods of this class.
 */
public class BuyerOrderListFragment extends BaseFragment implements View.OnClickListener,OnPayListener, IOrderActionClickListener, IOrderItemClickListener, XListView.IXListViewListener {
    
    /**
     * The only message code StaticHandler acts on; every such post reloads the list from page 1.
     */
    private static final int MSG_REFRESH_LIST = 0;
    
    /**
     * The injected views are filled by ButterKnife.inject in onCreateView and nulled by
     * ButterKnife.reset in onDestroyView, so they are null between those calls even while
     * mRootView is kept.
     */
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
    
    @InjectView(R.id.imv_empty_order)
    ImageView imvEmptyOrder;
    @InjectView(R.id.tv_empty)
    MSTextView tvEmpty;
    @InjectView(R.id.lay_empty_order)
    View layEmptyOrder;
    @InjectView(R.id.btn_action)
    MSButton btnAction;
    @InjectView(R.id.order_list)
    XListView mListview;
    
    /**
     * Kept across view destruction so onCreateView can return the same inflated tree, with its
     * adapter and listeners, instead of inflating and initialising again.
     */
    private View mRootView;
    
    private static final String TAG = "BuyerOrderListFragment";
    private BuyerOrderListAdapter mBuyerOrderListAdapter = null;
    /**
     * Backing list shared with mBuyerOrderListAdapter; it is changed in place and never
     * reassigned, so notifyDataSetChanged is enough to redraw.
     */
    private List<OrderInfo> mOrderList = new ArrayList<OrderInfo>();
    /**
     * Paging counts copied from each list response; onLoadMore reads them to decide whether
     * another page exists.
     */
    private PageInfo mPageInfo = new PageInfo();
    /**
     * Active filter; onClick flips it, and its code goes with every list query and single-order
     * query.
     */
    private BuyerOrderListFlowsEnum mBuyerOrderListFlowsEnum = BuyerOrderListFlowsEnum.STATUS_ORDER_ALL;
    /**
     * Sent unchanged as the user type in single-order and update requests.
     */
    private Integer mUserType = 0;
    /**
     * Id of the row last tapped or acted on; an empty id stops onOrderItemClick from opening the
     * detail screen.
     */
    private String mLastOrderId = null;
    /**
     * Row index recorded at tap time; -1 until a row is touched, which makes refreshSingleOrder do
     * nothing.
     */
    private int mLastPosition = -1;
    /**
     * Status and status name remembered at tap time are compared with the refreshed order to
     * decide whether the row changed.
     */
    private String mLastOrderStatus = null;
    /**
     * Whole order recorded by onOrderActionClick; GetPayChannelsCallback reads its shop, seller
     * and product type.
     */
    private OrderInfo mLastOrderInfo = null;
    private String mLastOrderStatusName = null;
    /**
     * Bonus prompt taken from a payOrder update result and shown by onPaySuccess; reset on every
     * update response.
     */
    private CouponPromptTemp mBonusMsg = null;
    
    private StaticHandler mHandler = null;
    private Context mContext = null;
    /**
     * Set when a row opens another screen; onResume acts on it once to refresh that row.
     */
    private boolean mIsBackFromActivity = false;
    /**
     * Set by a LoginEvent so the next resume reloads the whole list instead of a single row.
     */
    private boolean mIsNeedLoadList = false;
    /**
     * True until the first logged-in resume, which triggers the initial load.
     */
    private boolean mIsFirstResume = true;
    private boolean mIsToEvaluate = false;
    private boolean mIsAffirmGoods = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "===============onCreate");
        mContext = getActivity();
        // The handler keeps only weak references, so queued refresh messages do not keep this
        // fragment or its activity alive.
        mHandler = new StaticHandler(mContext, this);
        // Registered here and unregistered in onDestroy, so LoginEvents still arrive while only
        // the view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MsSdkLog.d(TAG, "===============onCreateView");

        // A kept root is reused: its views are rebound to the fields that reset cleared, and it is
        // detached from its old parent, because a view can have only one parent when it is
        // returned again.
        if (mRootView != null) {
            MsSdkLog.d(TAG, "===========onCreateView has");
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            ButterKnife.inject(this, mRootView);
            if (parent != null) {
                parent.removeView(mRootView);
            }
        } else {
            MsSdkLog.d(TAG, "===========onCreateView inflater");
            // First creation inflates without attaching to the container, then sets up the action
            // bar and list exactly once.
            mRootView = inflater.inflate(R.layout.fragment_buyer_order_list, container, false);
            ButterKnife.inject(this, mRootView);
            initUI();
        }

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged in: the first resume loads page 1, a resume after a LoginEvent reloads page 1,
        // and any other resume that follows a row opening another screen refreshes only that row.
        // Logged out: the empty area shows the login prompt.
        if(AccountService.getAccountService(null).isLogin()){

            if (mIsFirstResume) {
                if (mBuyerOrderListFlowsEnum != null) {
                    // Posted rather than called, so the load runs on a later pass of the main
                    // loop; arg1 of 0 means no loading indicator.
                    mHandler.obtainMessage(MSG_REFRESH_LIST, 0, 0).sendToTarget();
                    mIsFirstResume = false;
                    MsSdkLog.d(TAG, "==========onResume loadOrderList 1");
                }
            }else {

                if (mIsNeedLoadList) {
                    if (mBuyerOrderListFlowsEnum != null) {
                        mHandler.obtainMessage(MSG_REFRESH_LIST, 0, 0).sendToTarget();
                        mIsNeedLoadList = false;
                        MsSdkLog.d(TAG, "==========onResume loadOrderList 2");
                    }
                } else {

                    if (mIsBackFromActivity && (mLastOrderId != null)) {
                        refreshSingleOrder();
                        MsSdkLog.d(TAG, "==========onResume refreshSingleOrder");
                    }
                }
            }
        }else{
            setEmptyState(mOrderList.size() == 0);
        }
        // Cleared on every resume, logged in or not, so a return from another screen is acted on
        // only once.
        mIsBackFromActivity = false;
        // The unread-pop request runs only when the app flag asks for it, and the flag is then
        // cleared so later resumes skip it.
        if (((DorsarexApp)DorsarexApp.sAppContext).isMustShowPop()) {
            ApiClient.getUnReadPop(mContext, new GetUnReadPopCallback(mContext));
            ((DorsarexApp)DorsarexApp.sAppContext).setMustShowPop(false);
        }
    }
    
    private void initUI() {
        initActionbar();
        
        // setXListViewListener routes pull-to-refresh to onRefresh and load-more to onLoadMore.
        mListview.addHeader();
        mListview.setDivider(null);
        mListview.setXListViewListener(this);
        mListview.setPullRefreshEnable(true);
        mListview.setPullLoadEnable(true);
        mListview.setHeaderDividersEnabled(false);
        mListview.setFooterDividersEnabled(false);
        // The adapter gets this fragment as both its action listener and its item listener, and
        // shares mOrderList rather than a copy of it.
        mBuyerOrderListAdapter = new BuyerOrderListAdapter(getActivity(), mOrderList, this, this);
        mListview.setAdapter(mBuyerOrderListAdapter);
    }

    private void initActionbar() {
        actionbarTvTitle.setText(getString(R.string.tab_order_list));
        actionbarTvTitle.setTextColor(getResources().getColor(R.color.ms_green));
        actionbarRightTextBtn.setTextColor(getResources().getColor(R.color.ms_green));
        actionbarRightTextBtn.setOnClickListener(this);
        actionbarTvTitle.setText("订单");
        
        actionbarRightImageBtn.setVisibility(View.GONE);
        actionbarLeftImageBtn.setVisibility(View.GONE);
        actionbarBtnBack.setVisibility(View.GONE);
        actionBarDivide.setVisibility(View.GONE);
    }
    
    /**
     * The right text button is labelled with the filter it would switch to, and mIsToEvaluate
     * records whether the awaiting-evaluation filter is active; logged-out users get no button.
     */
    private void setStatusText() {
        if(AccountService.getAccountService(null).isLogin()){
            actionbarRightTextBtn.setVisibility(View.VISIBLE);
            if (mBuyerOrderListFlowsEnum.equals(BuyerOrderListFlowsEnum.STATUS_ORDER_LIST_WAIT_EVA)) {
                mIsToEvaluate = true;
                actionbarRightTextBtn.setText("全部订单");
            }else {
                mIsToEvaluate = false;
                actionbarRightTextBtn.setText("待评价订单");
            }
        }else{
            actionbarRightTextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_right_text_btn:
                // STATUS_ORDER_ALL switches to awaiting evaluation, and any other filter switches
                // back to STATUS_ORDER_ALL; the reload is posted through mHandler like the other
                // page-1 loads.
                if (mBuyerOrderListFlowsEnum != null) {
                    if (mBuyerOrderListFlowsEnum.equals(BuyerOrderListFlowsEnum.STATUS_ORDER_ALL)) {
                        mBuyerOrderListFlowsEnum = BuyerOrderListFlowsEnum.STATUS_ORDER_LIST_WAIT_EVA;
                    }else {
                        mBuyerOrderListFlowsEnum = BuyerOrderListFlowsEnum.STATUS_ORDER_ALL;
                    }
                    mHandler.obtainMessage(MSG_REFRESH_LIST, 1, 0).sendToTarget();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the injected fields are cleared; mRootView stays for reuse by the next
        // onCreateView.
        ButterKnife.reset(this);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * True when the order is now ORDER_COMPLETED with a status name different from the one
     * remembered at tap time, which catches an evaluation that leaves the status code unchanged.
     * Example: status stays ORDER_COMPLETED while the name changes from A to B, so this returns
     * true; with no remembered name it returns false.
     */
    private boolean isOrderEvaSuccess(OrderInfo orderInfo){
        if ((orderInfo.status.equals("ORDER_COMPLETED")) && (!TextUtils.isEmpty(mLastOrderStatusName)) && (!orderInfo.statusName.equals(mLastOrderStatusName))) {
            return true;
        }
        return false;
    }
    
    /**
     * Acts only when the refreshed order differs from what was remembered: no remembered status, a
     * changed status, or a finished evaluation. In the awaiting-evaluation filter the row at
     * mLastPosition is removed and the empty state is rechecked; in other filters the row is
     * replaced in place. An unchanged or null order leaves the list alone.
     */
    private void checkRefreshSingleOrder(OrderInfo orderInfo) {
        if (orderInfo != null) {
            if ((mLastOrderStatus == null) || (!orderInfo.status.equals(mLastOrderStatus)) || isOrderEvaSuccess(orderInfo)) {
                if (mBuyerOrderListFlowsEnum.equals(BuyerOrderListFlowsEnum.STATUS_ORDER_LIST_WAIT_EVA)) {
                    // Checked because the list may have been reloaded and shortened since the tap
                    // was recorded.
                    if (mLastPosition < mOrderList.size()) {
                        mOrderList.remove(mLastPosition);
                        if (mBuyerOrderListAdapter != null) {
                            mBuyerOrderListAdapter.notifyDataSetChanged();
                        }
                        setEmptyState(mOrderList.size() == 0);
                    }
                }else {
                    if (mLastPosition < mOrderList.size()) {
                        mOrderList.set(mLastPosition, orderInfo);
                        if (mBuyerOrderListAdapter != null) {
                            mBuyerOrderListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Re-queries only the remembered row, sending its id, logistics type and time with the current
     * filter code; any position outside the list, including the initial -1, sends nothing. The
     * answer goes to FindSingleOrderInListCallback.
     */
    private void refreshSingleOrder() {
        if ((mLastPosition >= 0) && (mLastPosition < mOrderList.size())) {
            OrderInfo orderInfo = mOrderList.get(mLastPosition);
            ApiClient.findSingleOrderInList(getActivity(),orderInfo.orderId, mBuyerOrderListFlowsEnum.getCode(), orderInfo.logisticsType, orderInfo.logisticsTime, mUserType, new FindSingleOrderInListCallback(getActivity()));
        }
    }
    
    /**
     * isTop scrolls back to the first row after a page-1 load, so appending a later page keeps the
     * scroll position.
     */
    private void refreshUI(boolean isTop) {
        setEmptyState(mOrderList.size() == 0);
        mBuyerOrderListAdapter.notifyDataSetChanged();
        if (isTop) {
            mListview.setSelection(0);
        }
    }
    
    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 without the extra loading indicator.
        mHandler.obtainMessage(MSG_REFRESH_LIST, 0, 0).sendToTarget();
    }
    
    @Override
    public void onLoadMore() {
        // Another page exists while currentPage times pageSize is below totalItem. Example: page 2
        // of size 10 with 25 items gives 20 < 25, so page 3 is requested; with 20 items, 20 >= 20
        // and the footer is just stopped.
        if ((mPageInfo.currentPage) * (mPageInfo.pageSize) >= mPageInfo.totalItem) {
            hideLoadMoreView();
        }else {
            loadOrderList(mPageInfo.currentPage + 1, false);
        }
    }
    
    /**
     * Stops both the load-more footer and the pull-refresh header; the null check covers responses
     * that arrive after the views were reset.
     */
    private void hideLoadMoreView() {
        if (mListview != null) {
            mListview.stopLoadMore();
            mListview.stopRefresh();
        }
    }
    
    /**
     * Requests a page of 10 orders for the current filter. The loading indicator appears only for
     * page 1, only when asked for, and only when the list header already has visible height.
     */
    private void loadOrderList(Integer currentPage, boolean needShowLoading) {
        if (1 == currentPage) {
            if (needShowLoading) {
                if ((mListview != null) && (mListview.getVisiableHeight() > 0)) {
                    mListview.showLoading();
                }
            }
        }
        ApiClient.queryBuyerOrders(getActivity(),mBuyerOrderListFlowsEnum.getCode(), 10, currentPage, new QueryOrdersCallback(getActivity()));
    }
    
    @Override
    public void onOrderItemClick(int what, String orderId) {
        // Remembers the row and its status and status name before opening the order detail, so
        // checkRefreshSingleOrder can compare them on return.
        mLastPosition = what;
        mLastOrderId = orderId;
        if (mLastPosition < mOrderList.size()) {
            OrderInfo orderInfo = mOrderList.get(mLastPosition);
            mLastOrderStatus = orderInfo.status;
            mLastOrderStatusName = orderInfo.statusName;
        }
        // The return flag is set only when a detail screen is actually opened.
        if (!TextUtils.isEmpty(mLastOrderId)) {
            ContextTools.goToBuyerOrderDetailActivity(getActivity(), orderId, 2);
            mIsBackFromActivity = true;
        }
    }

    /**
     * Chooses between the list, an empty message and a login prompt. Logged in and empty, the
     * picture and text depend on the filter, and the button switches the main activity to tab 0;
     * logged out, the same button opens quick login. The button's listener is replaced on every
     * call, and the method always ends by relabelling the right button through setStatusText.
     */
    private void setEmptyState(boolean isEmpty) {
        if(AccountService.getAccountService(null).isLogin()){
            if(isEmpty){
                mListview.setVisibility(View.GONE);
                layEmptyOrder.setVisibility(View.VISIBLE);
                if(mBuyerOrderListFlowsEnum.equals(BuyerOrderListFlowsEnum.STATUS_ORDER_LIST_WAIT_EVA)){
                    imvEmptyOrder.setBackgroundResource(R.drawable.empty_wait_eva_order);
                    tvEmpty.setText(getString(R.string.empty_wait_eva_order_title));
                }else{
                    imvEmptyOrder.setBackgroundResource(R.drawable.empty_order);
                    tvEmpty.setText(getString(R.string.empty_order_title));
                }

                btnAction.setText("逛一逛");
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity owner = getActivity();
                        // Tabs are switched only when the host is a MainActivity that is not
                        // finishing.
                        if (!ContextTools.isActivityFinish(owner) && (owner instanceof MainActivity)) {
                            ((MainActivity) owner).setCurrentTab(0);
                        }
                    }
                });
            }else{
                mListview.setVisibility(View.VISIBLE);
                layEmptyOrder.setVisibility(View.GONE);
                btnAction.setVisibility(View.GONE);
            }
        }else{
            mListview.setVisibility(View.GONE);
            layEmptyOrder.setVisibility(View.VISIBLE);
            imvEmptyOrder.setBackgroundResource(R.drawable.order_list_no_login);
            btnAction.setText("登录");
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.popFastLogin(getActivity(),true);
                }
            });
            tvEmpty.setText(getString(R.string.order_list_not_login_title));
            MsSdkLog.d(TAG, "==========onResume login");
        }

        setStatusText();
    }

    @Override
    public void onOrderActionClick(int what, OrderActionInfo orderActionInfo, String orderId, int logisticsType) {
        mLastPosition = what;
        mLastOrderId = orderId;
        if (mLastPosition < mOrderList.size()) {
            OrderInfo orderInfo = mOrderList.get(mLastPosition);
            mLastOrderStatus = orderInfo.status;
            mLastOrderStatusName = orderInfo.statusName;
            mLastOrderInfo = orderInfo;
        }
        if ((orderActionInfo != null) && (!TextUtils.isEmpty(orderActionInfo.action))) {
            // Built before the switch, so every update path, including the dialog buttons, sends
            // the same order id, user type and action.
            final UpdateOrderInfo updateOrderInfo = new UpdateOrderInfo(mLastOrderId, mUserType, orderActionInfo.action);
            switch (orderActionInfo.action) {
                case "affirmGoods":
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(false);
                    builder.setMessage(R.string.confirm_action_alert_title);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateOrder(updateOrderInfo, new UpdateOrderCallback(getActivity()));
                        }
                    });
                    builder.show();
                    break;
                case "eva":
                    OrderInfo mOrderInfo = mOrderList.get(mLastPosition);
                    ProductBizTypeEnum productBizTypeEnum = null;
                    if (mOrderInfo.productBizType != null) {
                        productBizTypeEnum = ProductBizTypeEnum.createWithCode(mOrderInfo.productBizType);
                    }

                    // No product type, or a code that resolves to null, goes to the food
                    // evaluation; any other type opens the lunch evaluation.
                    if ((productBizTypeEnum == null) || productBizTypeEnum.equals(ProductBizTypeEnum.TYPE_ORDER_GOODS)) {
                        ContextTools.goToEvaluationFoodActivity(getActivity(),mOrderList.get(mLastPosition).shopId,mLastOrderId,logisticsType,false);
                        mIsBackFromActivity = true;
                    }else{
                        ContextTools.goToEvaluationLunchActivity(getActivity(), mOrderList.get(mLastPosition).shopId, mLastOrderId);
                        mIsBackFromActivity = true;
                    }
                    break;
                case "applyRefund":
                    ContextTools.goToApplyRefundActivity(getActivity(), mLastOrderId);
                    mIsBackFromActivity = true;
                    break;
                case "payOrder":
                    // The return flag is not set here; the pay screen is opened later by
                    // GetPayChannelsCallback.
                    ApiClient.getPayChannels(getActivity(), mLastOrderId, new GetPayChannelsCallback(getActivity()));
                    break;
                default:
                    if (!TextUtils.isEmpty(orderActionInfo.alertTitle)) {
                        builder = new AlertDialog.Builder(getActivity());
                        builder.setCancelable(false);
                        builder.setTitle(orderActionInfo.alertTitle);
                        if (!TextUtils.isEmpty(orderActionInfo.alertMsg)) {
                            builder.setMessage(orderActionInfo.alertMsg);
                        }
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                updateOrder(updateOrderInfo, new UpdateOrderCallback(getActivity()));
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        // Without an alert title the update is sent at once, with no confirmation.
                        updateOrder(updateOrderInfo, new UpdateOrderCallback(getActivity()));
                    }
                    break;
            }
        }
    }

    @Override
    public void onPaySuccess() {
        UmengAnalyticsHelper.umengEvent("pay_suc");
        ApiClient.paidOrder(getActivity(),mLastOrderId,null);
        refreshSingleOrder();
        if (mBonusMsg != null) {
            ContextTools.goToCouponPromptActivity(getActivity(), mBonusMsg);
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
     * Shows the loading dialog; UpdateOrderCallback hides it on success or failure while the
     * fragment is still attached.
     */
    public void updateOrder(UpdateOrderInfo updateOrderInfo, ApiUICallback callback) {
        showLoadingDialog();
        ApiClient.updateOrder(getActivity(),updateOrderInfo, callback);
    }

    /**
     * EventBus delivers this on the main thread; only LoginEvent is handled, and the reload itself
     * waits for the next onResume.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof LoginEvent) {
            mIsNeedLoadList = true;
            MsSdkLog.d(TAG, "==================onEventMainThread needLoadList");
        }
    }
    
    /**
     * Static so it holds no implicit reference to the fragment; context and fragment are both
     * weak, and messages are dropped once either is gone.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> mWeakContext;
        private final WeakReference<BuyerOrderListFragment> mParent;

        public StaticHandler(Context context, BuyerOrderListFragment parent) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<BuyerOrderListFragment>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mWeakContext.get();
            BuyerOrderListFragment parent = mParent.get();

            if (context != null && parent != null) {
                switch (msg.what) {
                    case MSG_REFRESH_LIST:
                        // arg1 == 1 asks for the loading indicator on the first page
                        boolean needLoading = 1 == msg.arg1;
                        MsSdkLog.d(TAG, "===========MSG_REFRESH_LIST needRefresh = " + needLoading);
                        parent.loadOrderList(1, needLoading);
                        break;

                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        }
    }

    /**
     * Handles the answer to refreshSingleOrder by updating the remembered row, and can chain
     * straight into evaluation after goods are confirmed.
     */
    public class FindSingleOrderInListCallback extends ApiUICallback {
        public FindSingleOrderInListCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object reqData, Object data) {
            super.onSuccess(response, reqData, data);
            // This guard, repeated in every callback, keeps responses that arrive after the
            // fragment has left its activity from touching views or the list.
            if (!(ContextTools.isFragmentNotAttached(BuyerOrderListFragment.this) || ContextTools.isActivityFinish(getActivity()))) {
                hideLoadingDialog();
                OrderInfo orderInfo = (OrderInfo) data;
                checkRefreshSingleOrder(orderInfo);
                // Set by a successful affirmGoods update. When the refreshed order's first action
                // is "eva", evaluation opens straight away. The flag clears on this response either
                // way.
                if (mIsAffirmGoods && (orderInfo != null) && (orderInfo.actions != null)) {
                    if (orderInfo.actions.size() >= 1) {
                        if (!TextUtils.isEmpty(orderInfo.actions.get(0).action) && orderInfo.actions.get(0).action.equals("eva")) {
                            onOrderActionClick(mLastPosition, orderInfo.actions.get(0), orderInfo.orderId, orderInfo.logisticsType);
                            mIsAffirmGoods = false;
                        }
                    }
                }
                mIsAffirmGoods = false;
            }
        }
    }

    /**
     * Copies the paging counts from the response, flags the last page when totalPage equals
     * currentPage, clears the list for page 1 and appends the results. A null response or null
     * result list leaves the list as it was, although the loading views are still stopped.
     */
    public class QueryOrdersCallback extends ApiUICallback {
        public QueryOrdersCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object reqData, Object data) {
            super.onSuccess(response, reqData, data);
            if (!(ContextTools.isFragmentNotAttached(BuyerOrderListFragment.this) || ContextTools.isActivityFinish(getActivity()))) {
                hideLoadingDialog();
                hideLoadMoreView();

                OrderListInfo orderListInfo = (OrderListInfo) data;
                if ((orderListInfo != null) && (orderListInfo.resultList != null)) {
                    mPageInfo.currentPage = orderListInfo.currentPage;
                    mPageInfo.pageSize = orderListInfo.pageSize;
                    mPageInfo.totalPage = orderListInfo.totalPage;
                    mPageInfo.totalItem = orderListInfo.totalItem;
                    // Example: totalPage 3 and currentPage 3 put the no-more text in the footer;
                    // page 2 of 3 clears it.
                    if (mPageInfo.totalPage == mPageInfo.currentPage) {
                        mListview.setLastPageFlag(true, getString(R.string.no_more_oeders));
                    } else {
                        mListview.setLastPageFlag(false, "");
                    }
                    boolean isTop = 1 == mPageInfo.currentPage;
                    if (isTop) {
                        mOrderList.clear();
                    }
                    mOrderList.addAll(orderListInfo.resultList);
                    refreshUI(isTop);
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object reqData) {
            // On failure only the header and footer are stopped, so the list keeps its old
            // contents and a pull gesture does not hang.
            super.onFailed(response, reqData);
            if (!(ContextTools.isFragmentNotAttached(BuyerOrderListFragment.this) || ContextTools.isActivityFinish(getActivity()))) {
                hideLoadMoreView();
            }
        }
    }

    /**
     * On success it shows any message, refreshes the acted-on row, then follows the result action.
     * payOrder stores the bonus message and starts platform payment with this fragment as pay
     * listener; pay opens the prepare-payment screen; affirmGoods sets mIsAffirmGoods for the row
     * refresh to read.
     */
    public class UpdateOrderCallback extends ApiUICallback {
        public UpdateOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object reqData, Object data) {
            super.onSuccess(response, reqData, data);
            if (!(ContextTools.isFragmentNotAttached(BuyerOrderListFragment.this) || ContextTools.isActivityFinish(getActivity()))) {
                hideLoadingDialog();
                // Any exception here, including a failed cast of data, is logged and otherwise
                // ignored.
                try {
                    UpdateOrderResultInfo updateOrderResultInfo = (UpdateOrderResultInfo) data;
                    // Reset on every response, so onPaySuccess only ever shows a bonus taken from
                    // a payOrder result.
                    mBonusMsg = null;
                    if ((updateOrderResultInfo != null) && updateOrderResultInfo.success) {
                        if (updateOrderResultInfo.successMsg != null) {
                            showSuccessMessage(updateOrderResultInfo.successMsg);
                        }
                        refreshSingleOrder();
                        if (!TextUtils.isEmpty(updateOrderResultInfo.action)) {
                            switch (updateOrderResultInfo.action) {
                                case "payOrder":
                                    // Payment starts only when pay data is present; otherwise no
                                    // bonus is stored either.
                                    if (updateOrderResultInfo.payInfos != null) {
                                        mBonusMsg = updateOrderResultInfo.bonusMsg;
                                        UmengAnalyticsHelper.umengEvent("list_to_pay");
                                        Utils.platformPay(BuyerOrderListFragment.this, updateOrderResultInfo.payInfos, getActivity());
                                    }
                                    break;
                                case "pay":
                                    ContextTools.goToPreparePaymentActivity(mContext, updateOrderResultInfo.paymentInfo);
                                    break;
                                case "affirmGoods":
                                    mIsAffirmGoods = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object reqData) {
            super.onFailed(response, reqData);
            if (!(ContextTools.isFragmentNotAttached(BuyerOrderListFragment.this) || ContextTools.isActivityFinish(getActivity()))) {
                // Failure only hides the dialog; the list and remembered row stay unchanged.
                hideLoadingDialog();
            }
        }
    }

    /**
     * Merges the channel list and payable amount from the response with the remembered order's id,
     * shop and seller into an OrderGoodsListInfo, then opens the pay screen. Nothing opens when
     * data has another type or no order was recorded by onOrderActionClick.
     */
    public class GetPayChannelsCallback extends ApiUICallback {
        public GetPayChannelsCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object reqData, Object data) {
            super.onSuccess(response, reqData, data);
            if (!(ContextTools.isFragmentNotAttached(BuyerOrderListFragment.this) || ContextTools.isActivityFinish(getActivity()))) {
                hideLoadingDialog();
                if (data != null) {
                    try {
                        if ((data instanceof PayChannelListInfo) && (mLastOrderInfo != null)) {
                            PayChannelListInfo payChannelListInfo = (PayChannelListInfo) data;
                            OrderGoodsListInfo orderGoodsListInfo = new OrderGoodsListInfo();
                            orderGoodsListInfo.payableAmount = payChannelListInfo.payableAmount;
                            orderGoodsListInfo.payChannelList = payChannelListInfo.payChannelList;
                            orderGoodsListInfo.orderId = mLastOrderId;
                            orderGoodsListInfo.shopId = mLastOrderInfo.shopId;
                            orderGoodsListInfo.sellerId = mLastOrderInfo.sellerId;
                            ContextTools.goToPayOrderActivity(getActivity(), orderGoodsListInfo, false, mLastOrderInfo.productBizType, 2);
                        }
                    } catch (Exception e) {
                        MsSdkLog.e(TAG, e.toString());
                    }
                }
            }
        }
    }
}
