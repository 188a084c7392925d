/*
 * Shows the detail of one order. The order id comes from the launching intent, and the order is
 * fetched on each resume and each pull-to-refresh. GetBuyerOrderDetailCallback stores the result
 * and its logistics part in shared fields and derives the status, logistics and product enums from
 * it. The refresh methods then read those fields to fill a header view that holds all visible
 * content. The bottom bar shows up to two server-supplied actions. Tapping one runs doAction,
 * which opens another screen, asks for confirmation, or sends an update request;
 * UpdateOrderCallback then reloads the order, finishes with RESULT_OK, or starts platform payment.
 * While the right-hand action is "payOrder", StaticHandler counts the remaining pay time down once
 * a second.
 */
package com.dorsarex.ui.Order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.adapter.OrderDetailGoodsAdapter;
import com.dorsarex.alipay.MSAllPayInfo;
import com.dorsarex.alipay.OnPayListener;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.LogisticsEnum;
import com.dorsarex.bizenum.OrderComplainEnum;
import com.dorsarex.bizenum.OrderStatusEnum;
import com.dorsarex.bizenum.PayPlatformEnum;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.bizenum.ShareBonusTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.listener.IListItemClickListener;
import com.dorsarex.model.OrderModel.AliPayInfo;
import com.dorsarex.model.OrderModel.OrderActionInfo;
import com.dorsarex.model.OrderModel.OrderDetailInfo;
import com.dorsarex.model.OrderModel.OrderDetailLogisticInfo;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.PayChannelListInfo;
import com.dorsarex.model.OrderModel.ShareBonusInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.model.lunch.CouponPromptTemp;
import com.dorsarex.service.AccountService;
import com.dorsarex.share.commons.ShareTemp;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomMessagePromptView;
import com.dorsarex.widget.OrderStateView;
import com.dorsarex.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;

public class OrderDetailActivity extends AppStatusActivity implements View.OnClickListener, AbsListView.OnScrollListener, OnPayListener, IListItemClickListener, XListView.IXListViewListener {
    private static final String TAG = "OrderDetailActivity";
    /**
     * Page name given to MobclickAgent.onPageStart in onResume and to onPageEnd in onPause, so the
     * two calls must keep using the same value.
     */
    private static final String UM_PAGE_NAME = "buyer_orderdetail";

    /**
     * Request codes passed to ContextTools when the action-bar text button opens the complaint
     * report screen or the revoke-complaint screen.
     */
    private static final int REQUEST_FOR_GOTO_COMPLAINT = 1;
    private static final int REQUEST_FOR_GOTO_REVOKE_COMPLAINT = 2;

    /**
     * Message id for the once-a-second pay countdown tick. setActionState posts it and
     * StaticHandler reposts it while time remains.
     */
    private static final int MSG_PAY_REST_TIME = 1;

    /**
     * Floating share-bonus icon. GetShareBonusCallback shows it only when the server sets isShow,
     * and onScrollStateChanged dims it while the list is dragged.
     */
    @InjectView(R.id.imv_share_bonus)
    ImageView imvShareBonus;

    // actionbar layout start
    @InjectView(R.id.actionbar_btn_back)
    ImageButton actionbarBtnBack;
    @InjectView(R.id.actionbar_left_image_btn)
    ImageButton actionbarLeftImageBtn;
    @InjectView(R.id.actionbar_tv_title)
    MSTextView actionbarTvTitle;
    @InjectView(R.id.actionbar_right_image_btn)
    ImageButton actionbarRightImageBtn;
    @InjectView(R.id.actionbar_right_text_btn)
    MSTextView actionbarRightTextBtn;
    // actionbar layout end

    private ViewGroup mHeaderView = null;
    /**
     * Holds the views inside mHeaderView. It is built once in initUI and reused by every refresh.
     */
    private ViewHolder mViewHolder = null;

    /**
     * Latest order returned by the server, or null until the first successful load. Each refresh
     * method and most click branches read it directly, so they assume a load has already
     * succeeded.
     */
    private OrderDetailInfo mOrderDetailInfo = null;
    /**
     * Same object as mOrderDetailInfo.orderLogistic, copied on each successful load.
     */
    private OrderDetailLogisticInfo mLogisticInfo = null;
    /**
     * Derived from mLogisticInfo.type on load. When a later response has a null type, the value
     * from the previous load is kept.
     */
    private LogisticsEnum mLogisticsEnum = null;
    private OrderStatusEnum mOrderStatusEnum = null;
    /**
     * Decides between the goods and lunch flows for shop navigation, back navigation, evaluation
     * and calling the shop. Like the other enums it is only overwritten when the response carries
     * a productBizType.
     */
    private ProductBizTypeEnum mProductBizTypeEnum = null;

    /**
     * Actions bound to the two bottom buttons by setActionState. The right one also drives the pay
     * countdown when its action is "payOrder".
     */
    private OrderActionInfo mLeftAction = null;
    private OrderActionInfo mRightAction = null;

    /**
     * Order id taken from the intent extras. UpdateOrderCallback replaces it when a failed
     * "payOrder" update returns Alipay data for a different order id.
     */
    private String mOrderId = null;
    /**
     * Set together with the order-id switch in UpdateOrderCallback, so the next successful detail
     * load shows the changed-amount alert. It is cleared after every successful load, whether or
     * not the alert was shown.
     */
    private boolean mShowChangeAmoutAlert = false;
    /**
     * Used only to build row views, which refreshGoodsList copies into a plain LinearLayout.
     */
    private OrderDetailGoodsAdapter mAdapter = null;

    @InjectView(R.id.listview_order_detail)
    XListView listview;
    @InjectView(R.id.lay_bottom)
    FrameLayout layBottom;
    @InjectView(R.id.lay_action)
    LinearLayout layAction;
    @InjectView(R.id.action_bar_bottom_divide)
    View actionBarBottomDivide;
    @InjectView(R.id.action_bar_divide)
    View actionBarDivide;
    @InjectView(R.id.tv_left_action)
    MSTextView tvLeftAction;
    @InjectView(R.id.tv_pay_rest_time)
    MSTextView tvPayRestTime;
    @InjectView(R.id.tv_right_action)
    MSTextView tvRightAction;
    @InjectView(R.id.lay_left_action)
    RelativeLayout layLeftAction;
    @InjectView(R.id.lay_right_action)
    LinearLayout layRightAction;
    @InjectView(R.id.lay_share)
    MSTextView layShare;
    /**
     * Sent in every UpdateOrderInfo. onCreate treats the value 0 as the buyer role.
     */
    private Integer mUserType = 0;
    private boolean mIsBuyer = false;

    /**
     * Read from the intent, -1 when absent. The value 5 makes back navigation return to a menu
     * screen and makes successful updates reload the order instead of finishing.
     */
    private int mFromActivityType = -1;
    /**
     * Created in onCreate, before any call to setActionState, which posts countdown messages to
     * it.
     */
    private StaticHandler mHandler = null;
    /**
     * Bonus message from a successful "payOrder" update. onPaySuccess opens it as a coupon prompt,
     * and each update response resets it to null first.
     */
    private CouponPromptTemp mBonusMsg = null;
    /**
     * Latest share-bonus response. The floating icon's click branch needs both this and its
     * shareTemp to be non-null.
     */
    private ShareBonusInfo mShareBonusInfo = null;
    /**
     * Set after a successful "affirmGoods" update. refreshUI then opens the evaluation action
     * automatically on the next load, provided the first action is "eva".
     */
    private boolean mIsAffirmGoods = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.inject(this);
        // The handler gets the activity twice, once as Context and once as the parent. Both are
        // held only weakly.
        mHandler = new StaticHandler(this, this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle paramBundle = intent.getExtras();
            if (paramBundle != null) {
                // Two extras can carry the order id. "key_intent_rid" is checked second, so it
                // wins when both are present.
                if (paramBundle.get("key_intent_order_id") != null) {
                    mOrderId = (String) paramBundle.get("key_intent_order_id");
                }

                if (paramBundle.get("key_intent_rid") != null) {
                    mOrderId = (String) paramBundle.get("key_intent_rid");
                }
                // The extra is tested with get() but read with getInt, so a value that is not an
                // int falls back to -1.
                if (paramBundle.get("key_intent_goto_buyer_order_detail_id") != null) {
                    mFromActivityType = paramBundle.getInt("key_intent_goto_buyer_order_detail_id", -1);
                }
            }

        }

        // mUserType starts at 0 and onCreate never reassigns it before this test.
        if (mUserType.intValue() == 0) {
            mIsBuyer = true;
        } else {
            mIsBuyer = false;
        }

        // Builds the views only; the first fetch happens in onResume, which runs after onCreate.
        initUI();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);

        // Refetching on every resume makes the screen show fresh status after returning from the
        // pay, evaluation, refund or complaint screens. getOrderDetail does nothing while mOrderId
        // is null.
        getOrderDetail();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the order-id extra is re-read here; the rid and source-type extras keep their
        // earlier values. The new order is loaded by the onResume that the framework runs after
        // onNewIntent.
        super.onNewIntent(intent);

        if (intent != null) {
            Bundle paramBundle = intent.getExtras();
            if (paramBundle != null) {
                if (paramBundle.get("key_intent_order_id") != null) {
                    mOrderId = (String) paramBundle.get("key_intent_order_id");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        // Inflated without a parent because it becomes a list header rather than a child of an
        // existing layout.
        mHeaderView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_order_detail, null);
        mViewHolder = new ViewHolder(mHeaderView);
        initHeaderView();

        // actionbar start
        actionbarBtnBack.setOnClickListener(this);
        actionbarTvTitle.setText("订单详情");
        // The right text button is always made visible here. refreshComplaintState later sets its
        // text, enabled state and final visibility once the order is known.
        actionbarRightTextBtn.setTextColor(getResources().getColor(R.color.ms_gray));
        actionbarRightTextBtn.setOnClickListener(this);
        actionbarRightTextBtn.setVisibility(View.VISIBLE);

        listview.addHeader();

        listview.setDivider(null);
        listview.setXListViewListener(this);
        listview.setOnScrollListener(this);
        listview.setPullRefreshEnable(true);
        listview.setHeaderDividersEnabled(false);
        listview.setFooterDividersEnabled(false);
        // The header carries the whole order view; the list itself adds only scrolling and
        // pull-to-refresh.
        listview.addHeaderView(mHeaderView);
        // A null adapter leaves no rows of its own, so only the header views added above are
        // shown.
        listview.setAdapter(null);

        // The bottom-bar buttons share the activity's onClick. Which action each one runs is
        // decided by setActionState.
        layLeftAction.setOnClickListener(this);
        layRightAction.setOnClickListener(this);
        layShare.setOnClickListener(this);

        imvShareBonus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the action bar, the bottom bar and the header views registered in
        // initHeaderView and refreshTopUI, keyed by view id.
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                doBackPress();
                break;

            // The complaint button opens the revoke screen for a new or processing complaint, and
            // the report screen when there is no complaint yet. Finished and revoked complaints
            // fall through the switch, and their button is already invisible. Both launches read
            // mProductBizTypeEnum, which is set only once a load has delivered a productBizType.
            case R.id.actionbar_right_text_btn: {
                if (mOrderDetailInfo != null) {
                    if (mOrderDetailInfo.orderComplaintBO != null) {
                        OrderComplainEnum complainEnum = OrderComplainEnum.createWithCode(mOrderDetailInfo.orderComplaintBO.statusInt);
                        switch (complainEnum) {
                            case STATUS_NEW:
                            case STATUS_PROCESSING:
                                ContextTools.goToRevokeComplaintActivity(this, mOrderDetailInfo.orderComplaintBO.complaintId,
                                        mProductBizTypeEnum.getCode(), REQUEST_FOR_GOTO_REVOKE_COMPLAINT);
                                break;
                        }
                    } else {
                        ContextTools.goToComplaintReportActivity(this, mOrderId, mProductBizTypeEnum.getCode(), REQUEST_FOR_GOTO_COMPLAINT);
                    }
                }
                break;
            }

            case R.id.lay_share: {
                // This button is visible only after setActionState ran with no actions and a
                // non-null shareTemp, so a loaded order exists whenever it can be tapped.
                ShareTemp shareTemp = mOrderDetailInfo.shareTemp;
                if (shareTemp != null) {
                    // inBottom is set on the shared template itself, so the flag stays set for
                    // later taps.
                    shareTemp.inBottom = true;
                    ContextTools.goToShareActivity(this, shareTemp);
                    UmengAnalyticsHelper.umengEvent("share");
                }
                break;
            }

            case R.id.imv_share_bonus: {
                if (mShareBonusInfo != null && mShareBonusInfo.shareTemp != null) {
                    mShareBonusInfo.shareTemp.inBottom = true;
                    ContextTools.goToWXShareActivity(this, mShareBonusInfo.shareTemp);
                }
                break;
            }

            // Goods orders open the chef menu by numeric shopId, and lunch orders open the lunch
            // menu by the string shopSid. Other product types and a null enum do nothing.
            case R.id.lay_shop_info:
                if (mProductBizTypeEnum != null) {
                    switch (mProductBizTypeEnum) {
                        case TYPE_ORDER_GOODS:
                            if (mOrderDetailInfo.shopId != null) {
                                ContextTools.goToChefMenu(this, mOrderDetailInfo.shopId, null, false);
                            }
                            break;
                        case TYPE_ORDER_LUNCH:
                            if (!TextUtils.isEmpty(mOrderDetailInfo.shopSid)) {
                                ContextTools.goToLunchMenu(this, mOrderDetailInfo.shopSid, null);
                            }
                            break;
                    }
                }
                break;
            // mLeftAction and mRightAction may be null; doAction returns immediately in that case.
            case R.id.lay_left_action:
                doAction(mLeftAction);
                break;

            case R.id.lay_right_action:
                doAction(mRightAction);
                break;

            case R.id.lay_delivery_address:
                // Opens the map with the logistics address as stored on the loaded order.
                ContextTools.goToMapActivity(this, mOrderDetailInfo.orderLogistic.address);
                break;

            case R.id.lay_refund_record:
                // The refund list gets the order id, the logistics type code and the raw status
                // string of the loaded order.
                ContextTools.goToBuyerRefundActivity(this, mOrderDetailInfo.orderId, mOrderDetailInfo.orderLogistic.type, mOrderDetailInfo.status);
                break;
            case R.id.tv_order_id: {
                if (mOrderDetailInfo != null && !TextUtils.isEmpty(mOrderDetailInfo.orderId)) {
                    // Shows the order id as the dialog text, with the explanatory message from
                    // resources.
                    ContextTools.positiveAlertDialog(this, null, mOrderDetailInfo.orderId, getString(R.string.alertdialog_orderdetail_message), "知道了");
                }
                break;
            }
            case R.id.tv_insurance_introduce:
                ContextTools.gotoFoodInsurance(this);
                break;
            // The banner leads to an H5 tracking page built from the order id for LOGISTICS_PS.
            // For express kinds it leads to the server's queryURL, and only when that URL is
            // non-empty.
            case R.id.view_top_message:
                if (mLogisticsEnum != null) {
                    if (mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)) {
                        String url = H5UrlHelper.getOrdereliveryDURL(mOrderId);
                        if (!TextUtils.isEmpty(url)) {
                            ContextTools.gotoWebviewActivity(this, url);
                        }
                    } else if (mLogisticsEnum.isExpress() && !TextUtils.isEmpty(mLogisticInfo.queryURL)) {
                        ContextTools.gotoWebviewActivity(this, mLogisticInfo.queryURL);
                    }
                }
                break;
            case R.id.btn_call_im:
                callShop();
                break;
        }
    }

    /**
     * Goods orders use the IM-or-phone dialog only when both the order and the current account
     * support IM. Otherwise they show a phone dialog, and only when a shop phone exists. Every
     * other product type calls showCallConcact with the shop phone as is.
     */
    private void callShop() {
        if (mOrderDetailInfo != null) {
            // The account service is obtained with a null context argument; only its hasIM check
            // is used here.
            AccountService accountService = AccountService.getAccountService(null);
            if (mProductBizTypeEnum != null && mProductBizTypeEnum.equals(ProductBizTypeEnum.TYPE_ORDER_GOODS)) {
                if (mOrderDetailInfo.hasIM() && accountService.hasIM()) {
                    ContextTools.showIMConcactAlert(this, mOrderDetailInfo.shopPhone, mOrderDetailInfo.getIMUsername(),
                            Utils.getIMSingleChatParams(this, mOrderDetailInfo.sellerId, mOrderDetailInfo.getUserIcon(), mOrderDetailInfo.getNickName()), null);
                } else {
                    if (!TextUtils.isEmpty(mOrderDetailInfo.shopPhone)) {
                        ContextTools.showConcactAlert(this, mOrderDetailInfo.shopPhone, false);
                    }
                }
            } else {
                ContextTools.showCallConcact(this, mOrderDetailInfo.shopPhone);
            }
        }
    }


    /**
     * When the screen was opened with source type 5, back returns to the lunch menu for lunch
     * orders and to the chef menu for everything else, including when the product type is still
     * unknown. Any other source type just finishes the activity.
     */
    private void doBackPress() {
        if (5 == mFromActivityType) {
            if (mProductBizTypeEnum != null && mProductBizTypeEnum.equals(ProductBizTypeEnum.TYPE_ORDER_LUNCH)) {
                ContextTools.backToLunchMenu(OrderDetailActivity.this);
            } else {
                ContextTools.backToChefMenu(OrderDetailActivity.this);
            }
        } else {
            finish();
        }
    }

    /**
     * Builds one view per goods entry and adds it to a LinearLayout inside the header. The header
     * sits in a list, so the goods are laid out directly instead of through a nested adapter.
     * goodsList must be non-null.
     */
    private void refreshGoodsList() {
        mAdapter = new OrderDetailGoodsAdapter(this, mOrderDetailInfo.goodsList, this, mProductBizTypeEnum);

        // Removing old rows first keeps repeated refreshes from stacking duplicates; for example,
        // a reload of a 3-item order would otherwise show 6 rows.
        if (mViewHolder.layListGoods.getChildCount() > 0) {
            mViewHolder.layListGoods.removeAllViews();
        }

        int quantity = mOrderDetailInfo.goodsList.size();
        for (int i = 0; i < quantity; i++) {
            // A null convertView and parent make the adapter create a new view for each position.
            View item = mAdapter.getView(i, null, null);
            mViewHolder.layListGoods.addView(item);
        }
    }

    /**
     * Decides the top area in priority order. Exactly one status node shows its tips text as a
     * cancel notice and hides the timeline. Otherwise a logistics banner may show, and the
     * timeline shows when there are two or more nodes.
     */
    private void refreshTopUI() {
        boolean showTopTip = false;
        if (mOrderDetailInfo != null && mOrderDetailInfo.nodeDetailList != null && mOrderDetailInfo.nodeDetailList.size() == 1) {
            mViewHolder.tvOrderCancel.setVisibility(View.VISIBLE);
            mViewHolder.tvOrderCancel.setText(mOrderDetailInfo.nodeDetailList.get(0).tips);
            showTopTip = true;
        } else {
            mViewHolder.tvOrderCancel.setVisibility(View.GONE);
        }

        // The tip case hides the logistics banner even when delivery data exists, so the two never
        // appear together.
        if (showTopTip) {
            mViewHolder.viewTopMessage.setVisibility(View.GONE);
            mViewHolder.tvOrderCancel.setVisibility(View.VISIBLE);
            mViewHolder.layTop.setVisibility(View.VISIBLE);
        } else {
            if (mLogisticsEnum != null) {
                if (mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)) {
                    // The PS banner appears only when the server sets isShowLogistics to 1; any
                    // other value hides the whole top area.
                    if (1 == mOrderDetailInfo.isShowLogistics) {
                        mViewHolder.viewTopMessage.setVisibility(View.VISIBLE);
                        mViewHolder.tvOrderCancel.setVisibility(View.GONE);
                        mViewHolder.layTop.setVisibility(View.VISIBLE);
                        mViewHolder.viewTopMessage.chooseType(7);
                        mViewHolder.viewTopMessage.setOnClickListener(this);
                    } else {
                        mViewHolder.tvOrderCancel.setVisibility(View.GONE);
                        mViewHolder.viewTopMessage.setVisibility(View.GONE);
                        mViewHolder.layTop.setVisibility(View.GONE);
                    }
                } else if (mLogisticsEnum.isExpress()) {
                    // The express banner needs both a carrier name and a tracking number. It shows
                    // them joined by "-", for example name "X" and number "42" give "X-42".
                    if (mLogisticInfo.logisticsName != null && mLogisticInfo.trackingNo != null) {
                        mViewHolder.viewTopMessage.setVisibility(View.VISIBLE);
                        mViewHolder.tvOrderCancel.setVisibility(View.GONE);
                        mViewHolder.layTop.setVisibility(View.VISIBLE);
                        mViewHolder.viewTopMessage.chooseType(2);
                        mViewHolder.viewTopMessage.setData(mLogisticInfo.logisticsName + "-" + mLogisticInfo.trackingNo);
                        mViewHolder.viewTopMessage.setOnClickListener(this);
                    } else {
                        mViewHolder.tvOrderCancel.setVisibility(View.GONE);
                        mViewHolder.viewTopMessage.setVisibility(View.GONE);
                        mViewHolder.layTop.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Two or more nodes show the timeline; one node was already shown as the tip above, and
        // zero nodes show nothing here.
        if (!showTopTip && mOrderDetailInfo != null && mOrderDetailInfo.nodeDetailList != null && mOrderDetailInfo.nodeDetailList.size() > 0) {
            mViewHolder.layOrderStatus.setVisibility(View.VISIBLE);
            mViewHolder.viewOrderStatus.setData(mOrderDetailInfo.nodeDetailList);
        } else {
            mViewHolder.layOrderStatus.setVisibility(View.GONE);
        }
    }

    private void refreshUserInfo() {
        // Loads the shop icon into imvUser. The boolean is passed through to Utils.loadUserIcon
        // unchanged.
        Utils.loadUserIcon(mOrderDetailInfo.iconUrl, mViewHolder.imvUser, true);

        // 商铺名称
        if (!TextUtils.isEmpty(mOrderDetailInfo.shopName)) {
            mViewHolder.tvUserName.setText(mOrderDetailInfo.shopName);
        }
        // Each delivery line is hidden when its source is empty or null, so a reload that loses a
        // value does not leave stale text visible.
        if (!TextUtils.isEmpty(mLogisticInfo.logisticsTime)) {
            mViewHolder.tvDeliveryData.setText(mLogisticInfo.logisticsTime);
            mViewHolder.tvDeliveryData.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvDeliveryData.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mOrderDetailInfo.arrivePeriod)) {
            mViewHolder.tvDeliveryTime.setText(mOrderDetailInfo.arrivePeriod);
            mViewHolder.tvDeliveryTime.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvDeliveryTime.setVisibility(View.GONE);
        }
        if (mLogisticInfo.type != null) {
            // LogisticsEnum.getString turns the type code into the label shown to the user.
            mViewHolder.tvDeliveryType.setText(LogisticsEnum.getString(mLogisticInfo.type));
            mViewHolder.tvDeliveryType.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvDeliveryType.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the remark row only to non-buyers, and the refund-record and reject-reason rows only
     * when the server sends text for them. The layEditInfo container is visible exactly when at
     * least one of the three rows is shown.
     */
    private void refreshEditableUI() {
        boolean showEditInfo = false;
        if (mIsBuyer) {
            mViewHolder.vDivideRemark.setVisibility(View.GONE);
            mViewHolder.layRemark.setVisibility(View.GONE);
        } else {
            mViewHolder.vDivideRemark.setVisibility(View.VISIBLE);
            mViewHolder.layRemark.setVisibility(View.VISIBLE);
            showEditInfo = true;
        }

        // quitStatus is both the condition and the displayed text; tapping the row opens the
        // refund list through onClick.
        if (mOrderDetailInfo != null && !TextUtils.isEmpty(mOrderDetailInfo.quitStatus)) {
            mViewHolder.vDivideRefundRecord.setVisibility(View.VISIBLE);
            mViewHolder.layRefundRecord.setVisibility(View.VISIBLE);
            mViewHolder.tvRefundRecord.setText(mOrderDetailInfo.quitStatus);
            mViewHolder.layEditInfo.setVisibility(View.VISIBLE);
            showEditInfo = true;
        } else {
            mViewHolder.vDivideRefundRecord.setVisibility(View.GONE);
            mViewHolder.layRefundRecord.setVisibility(View.GONE);
        }

        if (mOrderDetailInfo != null && !TextUtils.isEmpty(mOrderDetailInfo.rejectReason)) {
            mViewHolder.vDivideRejectReason.setVisibility(View.VISIBLE);
            mViewHolder.layRejectReason.setVisibility(View.VISIBLE);
            mViewHolder.tvRejectReason.setText(mOrderDetailInfo.rejectReason);
            mViewHolder.layEditInfo.setVisibility(View.VISIBLE);
            showEditInfo = true;
        } else {
            mViewHolder.vDivideRejectReason.setVisibility(View.GONE);
            mViewHolder.layRejectReason.setVisibility(View.GONE);
        }

        if (showEditInfo) {
            mViewHolder.layEditInfo.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.layEditInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the fee, refund, coupon and total rows. Express kinds and LOGISTICS_PS both show the
     * fee row under different titles, any other kind hides it, and a null logistics enum leaves
     * the row unchanged. A null fee shows the literal "0" instead of a formatted amount.
     */
    private void refreshAmout() {
        if (mLogisticsEnum != null) {
            if (mLogisticsEnum.isExpress()) {
                mViewHolder.layDeliveryAmout.setVisibility(View.VISIBLE);
                mViewHolder.tvDeliveryAmoutTitle.setText("快递费");
                if (mOrderDetailInfo.postagePayFee == null) {
                    mViewHolder.tvDeliveryAmout.setText("0");
                } else {
                    mViewHolder.tvDeliveryAmout.setText(Utils.getFormatSymbolMoney(mOrderDetailInfo.postagePayFee));
                }
            } else if (mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)) {
                mViewHolder.layDeliveryAmout.setVisibility(View.VISIBLE);
                mViewHolder.tvDeliveryAmoutTitle.setText("配送费");
                if (mOrderDetailInfo.postagePayFee == null) {
                    mViewHolder.tvDeliveryAmout.setText("0");
                } else {
                    mViewHolder.tvDeliveryAmout.setText(Utils.getFormatSymbolMoney(mOrderDetailInfo.postagePayFee));
                }
            } else {
                mViewHolder.layDeliveryAmout.setVisibility(View.GONE);
            }
        }

        if (mOrderDetailInfo.orderQuitAmount != null) {
            mViewHolder.layRefoundAmout.setVisibility(View.VISIBLE);
            mViewHolder.tvRefoundAmout.setText(Utils.getFormatSymbolMoney(mOrderDetailInfo.orderQuitAmount));
        } else {
            mViewHolder.layRefoundAmout.setVisibility(View.GONE);
        }

        if (mOrderDetailInfo.fundReductions != null && mOrderDetailInfo.fundReductions.size() > 0) {
            mViewHolder.layCouponMoney.setVisibility(View.VISIBLE);
            // Only the first reduction is shown, negated before formatting. For example, a
            // freeAmount of 500 is passed as -500, so the row reads as a deduction.
            mViewHolder.tvCouponMoney.setText(Utils.getFormatSymbolMoney(-mOrderDetailInfo.fundReductions.get(0).freeAmount));
        } else {
            mViewHolder.layCouponMoney.setVisibility(View.GONE);
        }


        if (mOrderDetailInfo.payableAmount != null) {
            mViewHolder.layTotalAmout.setVisibility(View.VISIBLE);
            mViewHolder.tvTotalAmout.setText(Utils.getFormatSymbolMoney(mOrderDetailInfo.payableAmount));// 修改显示的金额
        } else {
            mViewHolder.layTotalAmout.setVisibility(View.GONE);
        }

        mViewHolder.layTotalAmout.setVisibility(View.VISIBLE);
        // When the amount changed, the current price shows next to a struck-through earlier price.
        // For example, with originalCost null, payableAmount 1800 and originalPayableAmount 2000,
        // the total reads 1800 and the struck text reads 2000, each formatted by
        // Utils.getFormatSymbolMoney.
        if (mOrderDetailInfo.hasMoneyChange()) {
            Integer amout = null;
            if (mOrderDetailInfo.originalCost == null) {
                amout = mOrderDetailInfo.payableAmount;
            } else {
                amout = mOrderDetailInfo.originalCost;
            }
            if (amout != null) {
                mViewHolder.tvTotalAmout.setText(Utils.getFormatSymbolMoney(amout));// 修改显示的金额
                mViewHolder.tvTotalAmout.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvTotalAmout.setVisibility(View.GONE);
            }

            if (mOrderDetailInfo.originalPayableAmount == null) {
                amout = mOrderDetailInfo.payableAmount;
            } else {
                amout = mOrderDetailInfo.originalPayableAmount;
            }

            //设置原价样式
            if (amout != null) {
                mViewHolder.tvOldTotalAmout.setText(Utils.getMoneyStrikethroughString(Utils.getFormatSymbolMoney(amout)));
                mViewHolder.tvOldTotalAmout.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvOldTotalAmout.setVisibility(View.GONE);
            }
        } else {
            Integer amout = null;
            if (mOrderDetailInfo.originalCost == null) {
                amout = mOrderDetailInfo.payableAmount;
            } else {
                amout = mOrderDetailInfo.originalCost;
            }
            if (amout != null) {
                mViewHolder.tvTotalAmout.setText(Utils.getFormatSymbolMoney(amout));// 修改显示的金额
                mViewHolder.tvTotalAmout.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvTotalAmout.setVisibility(View.GONE);
            }
            mViewHolder.tvOldTotalAmout.setVisibility(View.GONE);
        }


        // Repeats the refund-row logic from the top of the method with the same inputs, so the
        // outcome is the same.
        if (mOrderDetailInfo.orderQuitAmount != null) {
            mViewHolder.layRefoundAmout.setVisibility(View.VISIBLE);
            mViewHolder.tvRefoundAmout.setText(Utils.getFormatSymbolMoney(mOrderDetailInfo.orderQuitAmount));
        } else {
            mViewHolder.layRefoundAmout.setVisibility(View.GONE);
        }
    }

    /**
     * Titles and contact come from the logistics block for express and LOGISTICS_PS orders. For
     * LOGISTICS_ZT they come from the buyer fields on the order. The address, when present, is
     * shown for all three kinds, and nothing in this block runs when the logistics enum is null.
     */
    private void refreshDeliveryInfo() {
        if (mLogisticsEnum != null) {
            if (mLogisticsEnum.isExpress()) {
                mViewHolder.tvDeliveryAddressTitle.setText("快递地址：");
                mViewHolder.tvContactTitle.setText("收货人：");
                if (!TextUtils.isEmpty(mLogisticInfo.contactPhone)) {
                    mViewHolder.tvContact.setText(mLogisticInfo.contactPhone);
                }
                if (!TextUtils.isEmpty(mLogisticInfo.contactName)) {
                    mViewHolder.tvContactName.setText(mLogisticInfo.contactName);
                }
            } else if (mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)) {
                mViewHolder.tvDeliveryAddressTitle.setText("配送地址：");
                mViewHolder.tvContactTitle.setText("收货人：");
                if (!TextUtils.isEmpty(mLogisticInfo.contactPhone)) {
                    mViewHolder.tvContact.setText(mLogisticInfo.contactPhone);
                }
                if (!TextUtils.isEmpty(mLogisticInfo.contactName)) {
                    mViewHolder.tvContactName.setText(mLogisticInfo.contactName);
                }
            } else if (mLogisticsEnum.equals(LogisticsEnum.LOGISTICS_ZT)) {
                mViewHolder.tvDeliveryAddressTitle.setText("自提地址：");
                mViewHolder.tvContactTitle.setText("取货人：");
                if (!TextUtils.isEmpty(mOrderDetailInfo.buyerPhone)) {
                    mViewHolder.tvContact.setText(mOrderDetailInfo.buyerPhone);
                }
                if (!TextUtils.isEmpty(mOrderDetailInfo.buyerName)) {
                    mViewHolder.tvContactName.setText(mOrderDetailInfo.buyerName);
                }
            }

            if (mLogisticInfo.address != null) {
                mViewHolder.tvDeliveryAddress.setText(mLogisticInfo.address.getAddressDisplay());
            }
        }

        // An empty buyer message shows "无" and makes its container visible; a non-empty message
        // makes only the text view visible.
        if (!TextUtils.isEmpty(mOrderDetailInfo.buyerMessage)) {
            mViewHolder.tvCustomMessage.setText(mOrderDetailInfo.buyerMessage);
            mViewHolder.tvCustomMessage.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvCustomMessage.setText("无");
            mViewHolder.layCustomMessage.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(mOrderDetailInfo.createTime)) {
            mViewHolder.tvOrderTime.setText(mOrderDetailInfo.createTime);
            mViewHolder.tvOrderTime.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvOrderTime.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(mOrderDetailInfo.orderId)) {
            mViewHolder.tvOrderId.setText(mOrderDetailInfo.orderId);
            mViewHolder.tvOrderId.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvOrderId.setVisibility(View.GONE);
        }
        // The cancellation-time row appears only when the server sends a quit-apply time.
        if (!TextUtils.isEmpty(mOrderDetailInfo.orderQuitApplyTime)) {
            mViewHolder.layCancelOrderTime.setVisibility(View.VISIBLE);
            mViewHolder.tvCancelOrderTime.setText(mOrderDetailInfo.orderQuitApplyTime);
        } else {
            mViewHolder.layCancelOrderTime.setVisibility(View.GONE);
        }


        // The insurance section depends on the safeStatus flag. Its description is replaced only
        // when non-empty, and the introduce link opens the food insurance screen through onClick.
        if (mOrderDetailInfo.safeStatus) {
            if (!TextUtils.isEmpty(mOrderDetailInfo.insuranceDesc)) {
                mViewHolder.tvInsuranceDesc.setText(mOrderDetailInfo.insuranceDesc);
            }
            mViewHolder.tvInsuranceIntroduce.setVisibility(View.VISIBLE);
            mViewHolder.tvInsuranceIntroduce.setOnClickListener(this);
            mViewHolder.layInsuranceContainer.setVisibility(View.VISIBLE);

        } else {
            mViewHolder.layInsuranceContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the action-bar text button from the complaint state. It reads "撤销投诉" for a new or
     * processing complaint and "投诉" when there is none. A finished or revoked complaint disables
     * the button and makes it INVISIBLE, so it still keeps its space. With no order loaded, the
     * button is GONE.
     */
    private void refreshComplaintState() {
        if (mOrderDetailInfo != null) {
            if (mOrderDetailInfo.orderComplaintBO != null) {
                OrderComplainEnum complainEnum = OrderComplainEnum.createWithCode(mOrderDetailInfo.orderComplaintBO.statusInt);
                switch (complainEnum) {
                    case STATUS_NEW:
                    case STATUS_PROCESSING:
                        actionbarRightTextBtn.setText("撤销投诉");
                        actionbarRightTextBtn.setEnabled(true);
                        actionbarRightTextBtn.setVisibility(View.VISIBLE);
                        break;
                    case STATUS_FINISH:
                        actionbarRightTextBtn.setText("投诉已处理");
                        actionbarRightTextBtn.setEnabled(false);
                        actionbarRightTextBtn.setVisibility(View.INVISIBLE);
                        break;
                    case STATUS_REVOKE:
                        actionbarRightTextBtn.setText("投诉已撤销");
                        actionbarRightTextBtn.setEnabled(false);
                        actionbarRightTextBtn.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                actionbarRightTextBtn.setText("投诉");
                actionbarRightTextBtn.setEnabled(true);
                actionbarRightTextBtn.setVisibility(View.VISIBLE);
            }
        } else {
            actionbarRightTextBtn.setText("");
            actionbarRightTextBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters only at the end: setActionState reads the freshly loaded actions, and the
     * auto-evaluation check below needs them bound first. The list stays hidden until a load
     * succeeds.
     */
    private void refreshUI() {
        refreshTopUI();
        refreshUserInfo();
        refreshEditableUI();
        refreshGoodsList();
        refreshAmout();
        refreshDeliveryInfo();
        refreshComplaintState();

        setActionState(mOrderDetailInfo.actions);
        listview.setVisibility(View.VISIBLE);


        // After a successful "affirmGoods", the next load opens evaluation directly when its first
        // action is "eva". The flag is cleared only in that case, so it stays set across loads
        // whose first action is something else.
        if (mIsAffirmGoods && mOrderDetailInfo != null && mOrderDetailInfo.actions != null && mOrderDetailInfo.actions.size() >= 1
                && !TextUtils.isEmpty(mOrderDetailInfo.actions.get(0).action) && mOrderDetailInfo.actions.get(0).action.equals("eva")) {
            doAction(mOrderDetailInfo.actions.get(0));
            mIsAffirmGoods = false;
        }
    }

    /**
     * Handles the action names shown. "pay" opens payment preparation with the stored payment
     * info, and "payOrder" fetches pay channels and continues in GetPayChannelsCallback.
     * "affirmGoods" asks for confirmation before updating. "applyRefund" and "eva" open other
     * screens. Any other name sends an update, behind a confirm dialog when the server supplies an
     * alert title.
     */
    private void doAction(OrderActionInfo action) {
        if (action == null || TextUtils.isEmpty(action.action)) {
            return;
        }

        // Built before the switch and captured as final by the dialog listeners, so a confirmed
        // update carries the order id and user type as they were at tap time.
        final UpdateOrderInfo updateInfo = new UpdateOrderInfo(mOrderId, mUserType, action.action);

        switch (action.action) {
            case "pay":
                // A null paymentInfo makes the "pay" action do nothing.
                if (mOrderDetailInfo.paymentInfo != null) {
                    ContextTools.goToPreparePaymentActivity(this, mOrderDetailInfo.paymentInfo);
                }

                break;

            case "payOrder":
                showLoadingDialog();
                ApiClient.getPayChannels(this, mOrderId, new GetPayChannelsCallback(this));
                break;
            case "affirmGoods":
                AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                builder.setCancelable(false);
                builder.setMessage(R.string.confirm_action_alert_title);

                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateOrder(updateInfo, new UpdateOrderCallback(OrderDetailActivity.this));
                    }
                });
                builder.show();

                break;
            case "applyRefund": {
                ContextTools.goToApplyRefundActivity(this, mOrderId);
                break;
            }
            case "eva":
                // Goods orders go to food evaluation with the shop, order and logistics type;
                // every other product type goes to lunch evaluation with shop and order only.
                if (mProductBizTypeEnum.equals(ProductBizTypeEnum.TYPE_ORDER_GOODS)) {
                    ContextTools.goToEvaluationFoodActivity(this, mOrderDetailInfo.shopId, mOrderId, mOrderDetailInfo.orderLogistic.type, true);
                } else {
                    ContextTools.goToEvaluationLunchActivity(this, mOrderDetailInfo.shopId, mOrderId);
                }
                break;
            default:
                final String actionTitle = action.alertTitle;
                // Without an alert title the update is sent at once; with a title the user must
                // confirm first, and the alert message is optional.
                if (!TextUtils.isEmpty(actionTitle)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setCancelable(false);
                    dialog.setTitle(actionTitle);

                    if (!TextUtils.isEmpty(action.alertMsg)) {
                        dialog.setMessage(action.alertMsg);
                    }

                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            updateOrder(updateInfo, new UpdateOrderCallback(OrderDetailActivity.this));
                        }
                    });
                    // The cancel listener does nothing, so cancelling only dismisses the dialog.
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    dialog.create().show();
                } else {
                    updateOrder(updateInfo, new UpdateOrderCallback(this));
                }

                break;
        }
    }


    @Override
    public void onListItemClick(int position, Long contentId) {
        if (contentId != null) {
            ContextTools.goToGoodsDetail(this, contentId, 6);
        }
    }


    /**
     * Reports the paid order to the server with no callback and shows any bonus prompt saved from
     * the "payOrder" update. It then reloads, so the new status and actions replace the pay
     * button.
     */
    @Override
    public void onPaySuccess() {
        MsSdkLog.d(TAG, "==============onPaySuccess refresh");
        UmengAnalyticsHelper.umengEvent("pay_suc");
        ApiClient.paidOrder(this, mOrderId, null);
        if (mBonusMsg != null) {
            ContextTools.goToCouponPromptActivity(this, mBonusMsg);
        }
        getOrderDetail();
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
     * Registers the header views with the shared onClick. This must happen before any tap on them,
     * which is why initUI calls it right after building the ViewHolder.
     */
    private void initHeaderView() {
        mViewHolder.viewTopMessage.setOnClickListener(this);
        mViewHolder.layShopInfo.setOnClickListener(this);
        mViewHolder.btnCallIm.setOnClickListener(this);
        mViewHolder.layDeliveryAddress.setOnClickListener(this);
        mViewHolder.layRefundRecord.setOnClickListener(this);
        mViewHolder.tvOrderId.setClickable(true);
        mViewHolder.tvOrderId.setOnClickListener(this);
        // mIsBuyer is already set when initUI calls this, because onCreate assigns it before
        // initUI.
        if (mIsBuyer) {
            mViewHolder.btnCallIm.setText("联系私厨");
        } else {
            mViewHolder.btnCallIm.setText("联系买家");
        }
    }

    /**
     * The right button's background comes from the order's status string and logistics type code,
     * both converted to enums, through OrderStatusEnum.getActionButtonBacground.
     */
    private void setBottonColorByAction(OrderActionInfo action) {
        int bgRes = OrderStatusEnum.getActionButtonBacground(this, OrderStatusEnum.createWithStatus(mOrderDetailInfo.status),
                LogisticsEnum.createWithCode(mOrderDetailInfo.orderLogistic.type), false, true);
        layRightAction.setBackgroundResource(bgRes);
    }

    /**
     * Binds the bottom bar from the order's action list. One action goes on the right button only,
     * and two actions are split between left and right. An empty or null list clears both actions
     * and shows the share button when a share template exists. With three or more actions neither
     * branch runs, so the bar keeps its previous bindings.
     */
    private void setActionState(List<OrderActionInfo> actions) {
        if (mOrderDetailInfo.actions != null && mOrderDetailInfo.actions.size() > 0) {
            int quantity = mOrderDetailInfo.actions.size();
            if (quantity == 1) {
                layAction.setVisibility(View.VISIBLE);
                layShare.setVisibility(View.GONE);
                layLeftAction.setVisibility(View.GONE);
                layRightAction.setVisibility(View.VISIBLE);
                mRightAction = mOrderDetailInfo.actions.get(0);
                tvRightAction.setText(mRightAction.actionName);
                setBottonColorByAction(mRightAction);
            } else if (quantity == 2) {
                OrderActionInfo action1 = mOrderDetailInfo.actions.get(0);
                OrderActionInfo action2 = mOrderDetailInfo.actions.get(1);
                // action type 1 goes on the right-hand button
                if (1 == action1.actionType.intValue()) {
                    mRightAction = action1;
                    mLeftAction = action2;
                } else {
                    mRightAction = action2;
                    mLeftAction = action1;
                }
                tvLeftAction.setText(mLeftAction.actionName);
                tvRightAction.setText(mRightAction.actionName);

                layAction.setVisibility(View.VISIBLE);
                layShare.setVisibility(View.GONE);
                layLeftAction.setVisibility(View.VISIBLE);
                layRightAction.setVisibility(View.VISIBLE);

                setBottonColorByAction(mRightAction);
            }
        } else {
            mRightAction = null;
            mLeftAction = null;
            layAction.setVisibility(View.GONE);
            if (mOrderDetailInfo.shareTemp != null) {
                layShare.setVisibility(View.VISIBLE);
            } else {
                layShare.setVisibility(View.GONE);
            }
        }

        // handler payRestTime
        if (mRightAction != null && mRightAction.action != null && mRightAction.action.equals("payOrder") && mOrderDetailInfo.payRestTime != null) {
            tvPayRestTime.setVisibility(View.VISIBLE);
            tvPayRestTime.setText("(" + Utils.transTimeToString(mOrderDetailInfo.payRestTime * 1000, 0) + ")");
            mHandler.removeMessages(MSG_PAY_REST_TIME);
            mHandler.sendEmptyMessageDelayed(MSG_PAY_REST_TIME, 1000);
        } else {
            tvPayRestTime.setVisibility(View.GONE);
            // Any other state hides the countdown and drops a pending tick, so StaticHandler stops
            // updating the label.
            mHandler.removeMessages(MSG_PAY_REST_TIME);
        }
    }

    /**
     * Does nothing while mOrderId is null, so the spinner is shown only when a request is actually
     * sent.
     */
    private void getOrderDetail() {
        if (mOrderId != null) {
            showLoadingDialog();
            ApiClient.getOrderDetail(this, mOrderId, new GetBuyerOrderDetailCallback(this));
        }
    }


    /**
     * Shows the spinner before the request; each callback that the shown code passes here hides it
     * again in both onSuccess and onFailed.
     */
    public void updateOrder(UpdateOrderInfo updateInfo, ApiUICallback uiCallback) {
        showLoadingDialog();
        ApiClient.updateOrder(this, updateInfo, uiCallback);
    }


    @Override
    public void onRefresh() {
        getOrderDetail();
    }

    /**
     * Load-more does nothing; all content comes from a single detail request.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Ends both pull indicators. Detail and pay-channel responses call this so the refresh header
     * closes whatever triggered the request.
     */
    private void hideLoadMoreView() {
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                imvShareBonus.setAlpha(0.3f);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                imvShareBonus.setAlpha(1.0f);
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Views inside the inflated header, bound by ButterKnife from that header rather than from the
     * activity's content view.
     */
    public static final class ViewHolder {

        @InjectView(R.id.lay_edit_info)
        LinearLayout layEditInfo;
        @InjectView(R.id.tv_remark)
        MSTextView tvRemark;

        @InjectView(R.id.view_top_message)
        CustomMessagePromptView viewTopMessage;
        @InjectView(R.id.lay_top)
        FrameLayout layTop;
        @InjectView(R.id.tv_order_cancel)
        MSTextView tvOrderCancel;
        @InjectView(R.id.lay_order_status)
        FrameLayout layOrderStatus;
        @InjectView(R.id.view_order_status)
        OrderStateView viewOrderStatus;

        @InjectView(R.id.lay_shop_info)
        RelativeLayout layShopInfo;
        @InjectView(R.id.imv_user)
        ImageView imvUser;
        @InjectView(R.id.tv_user_name)
        MSTextView tvUserName;
        @InjectView(R.id.btn_call_im)
        MSButton btnCallIm;
        @InjectView(R.id.imv_more_1)
        ImageView imvMore1;
        @InjectView(R.id.tv_delivery_data)
        MSTextView tvDeliveryData;
        @InjectView(R.id.dot_line)
        MSTextView dotLine;
        @InjectView(R.id.tv_delivery_time)
        MSTextView tvDeliveryTime;
        @InjectView(R.id.tv_delivery_type)
        MSTextView tvDeliveryType;
        @InjectView(R.id.imv_more_2)
        ImageView imvMore2;

        @InjectView(R.id.lay_list_goods)
        LinearLayout layListGoods;

        // most start
        @InjectView(R.id.tv_refound_amout)
        TextView tvRefoundAmout;
        @InjectView(R.id.lay_refound_amout)
        RelativeLayout layRefoundAmout;
        @InjectView(R.id.lay_delivery_amout)
        RelativeLayout layDeliveryAmout;
        @InjectView(R.id.tv_delivery_amout)
        TextView tvDeliveryAmout;
        @InjectView(R.id.tv_delivery_amout_title)
        MSTextView tvDeliveryAmoutTitle;
        @InjectView(R.id.lay_coupon_money)
        RelativeLayout layCouponMoney;
        @InjectView(R.id.tv_coupon_money_title)
        MSTextView tvCouponMoneyTitle;
        @InjectView(R.id.tv_coupon_money)
        TextView tvCouponMoney;
        @InjectView(R.id.lay_total_amout)
        RelativeLayout layTotalAmout;
        @InjectView(R.id.tv_total_amout_title)
        MSTextView tvTotalAmoutTitle;
        @InjectView(R.id.tv_total_amout)
        TextView tvTotalAmout;
        @InjectView(R.id.tv_old_total_amout)
        TextView tvOldTotalAmout;
        @InjectView(R.id.tv_refound_amout_title)
        MSTextView tvRefoundAmoutTitle;

        // most end

        // divide start
        @InjectView(R.id.v_divide_remark)
        View vDivideRemark;
        @InjectView(R.id.lay_remark)
        RelativeLayout layRemark;
        @InjectView(R.id.v_divide_refund_record)
        View vDivideRefundRecord;
        // divide end

        // special start
        @InjectView(R.id.lay_refund_record)
        RelativeLayout layRefundRecord;
        @InjectView(R.id.tv_refund_record)
        MSTextView tvRefundRecord;
        @InjectView(R.id.v_divide_reject_reason)
        View vDivideRejectReason;
        @InjectView(R.id.lay_reject_reason)
        RelativeLayout layRejectReason;
        @InjectView(R.id.tv_reject_reason)
        MSTextView tvRejectReason;
        @InjectView(R.id.tv_reject_reason_title)
        MSTextView tvRejectReasonTitle;
        @InjectView(R.id.tv_refund_record_title)
        MSTextView tvRefundRecordTitle;
        // special end.

        @InjectView(R.id.lay_delivery_info)
        LinearLayout layDeliveryInfo;
        @InjectView(R.id.lay_delivery_address)
        RelativeLayout layDeliveryAddress;
        @InjectView(R.id.tv_delivery_address_title)
        MSTextView tvDeliveryAddressTitle;
        @InjectView(R.id.tv_delivery_address)
        MSTextView tvDeliveryAddress;
        @InjectView(R.id.btn_order_address)
        ImageView btnOrderAddress;
        @InjectView(R.id.lay_contact)
        LinearLayout layContact;
        @InjectView(R.id.tv_contact_title)
        MSTextView tvContactTitle;
        @InjectView(R.id.tv_contact)
        MSTextView tvContact;
        @InjectView(R.id.tv_contact_name)
        MSTextView tvContactName;
        @InjectView(R.id.tv_custom_message_title)
        MSTextView tvCustomMessageTitle;
        @InjectView(R.id.tv_custom_message)
        MSTextView tvCustomMessage;
        @InjectView(R.id.lay_custom_message)
        LinearLayout layCustomMessage;
        @InjectView(R.id.tv_order_time)
        MSTextView tvOrderTime;
        @InjectView(R.id.tv_order_id)
        MSTextView tvOrderId;
        @InjectView(R.id.tv_cancel_order_time)
        MSTextView tvCancelOrderTime;
        @InjectView(R.id.lay_cancel_order_time)
        LinearLayout layCancelOrderTime;
        @InjectView(R.id.tv_insurance_desc)
        MSTextView tvInsuranceDesc;
        @InjectView(R.id.tv_insurance_introduce)
        MSTextView tvInsuranceIntroduce;
        @InjectView(R.id.imv_insurance_icon)
        ImageView imvInsuranceIcon;
        @InjectView(R.id.lay_insurance_container)
        LinearLayout layInsuranceContainer;


        /**
         * Binding from the given view is what lets these ids resolve inside the header.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    /**
     * A static nested class with weak references, so delayed countdown messages do not keep a
     * finished activity reachable. Messages that arrive after the activity is collected are
     * dropped.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<Context> mWeakContext;
        private final WeakReference<OrderDetailActivity> mParent;

        public StaticHandler(Context context, OrderDetailActivity parent) {
            mWeakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = mWeakContext.get();
            OrderDetailActivity activity = mParent.get();
            // Ticks are handled only while both references still resolve; onCreate passes the
            // activity for both.
            if (context != null && activity != null) {
                switch (msg.what) {
                    case MSG_PAY_REST_TIME:
                        if (activity.mRightAction != null && activity.mRightAction.action != null && activity.mRightAction.action.equals("payOrder")
                                && activity.mOrderDetailInfo.payRestTime != null) {
                            // Decrements the stored pay time by one second and shows the new
                            // value. For example, 3 becomes 2 and "(…)" shows 2000 ms formatted.
                            // When the value reaches -1 the label keeps the last shown text and no
                            // further tick is posted.
                            Integer restTime = activity.mOrderDetailInfo.payRestTime--;
                            if (activity.mOrderDetailInfo.payRestTime >= 0) {
                                activity.tvPayRestTime.setText("(" + Utils.transTimeToString(activity.mOrderDetailInfo.payRestTime * 1000, 0) + ")");

                                removeMessages(MSG_PAY_REST_TIME);
                                sendEmptyMessageDelayed(MSG_PAY_REST_TIME, 1000);
                            }
                        }

                        break;
                }
                // Base handling runs only when both references are alive, like the switch above.
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Handles the detail response. It stores the order and its logistics block, derives the enums,
     * and refreshes the UI. It then shows the changed-amount alert when flagged and fetches the
     * share bonus. Nothing happens once the activity is finishing.
     */
    public class GetBuyerOrderDetailCallback extends ApiUICallback {
        public GetBuyerOrderDetailCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object code, Object result) {
            super.onSuccess(response, code, result);
            if (!isFinishing()) {
                hideLoadingDialog();
                hideLoadMoreView();
                // An exception while casting or refreshing is only logged, so the screen can be
                // left partly updated and the share-bonus request is not sent.
                try {
                    OrderDetailInfo orderDetailInfo = (OrderDetailInfo) result;
                    if (orderDetailInfo != null) {
                        mOrderDetailInfo = orderDetailInfo;
                        mLogisticInfo = mOrderDetailInfo.orderLogistic;

                        // Each enum is updated only when its source field is present; otherwise
                        // the value from an earlier load stays.
                        if (mLogisticInfo.type != null) {
                            mLogisticsEnum = LogisticsEnum.createWithCode(mLogisticInfo.type);
                        }

                        if (!TextUtils.isEmpty(mOrderDetailInfo.status)) {
                            mOrderStatusEnum = OrderStatusEnum.createWithStatus(mOrderDetailInfo.status);
                        }

                        if (mOrderDetailInfo.productBizType != null) {
                            mProductBizTypeEnum = ProductBizTypeEnum.createWithCode(mOrderDetailInfo.productBizType);
                        }

                        refreshUI();
                        // Both buttons only dismiss the alert; it exists to tell the buyer the
                        // chef changed the amount.
                        if (mShowChangeAmoutAlert) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailActivity.this);
                            builder.setCancelable(false);
                            builder.setMessage(getString(R.string.chef_change_amout_alert_tip));

                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });


                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.create().show();
                        }
                        mShowChangeAmoutAlert = false;
                        // Asks for the share bonus after every successful load, for this order and
                        // the order-detail placement code.
                        ApiClient.getShareBonus(OrderDetailActivity.this, mOrderId, ShareBonusTypeEnum.AT_ORDER_DETAIL.getCode(), new GetShareBonusCallback());
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object code) {
            super.onFailed(response, code);
            if (!isFinishing()) {
                hideLoadingDialog();
                hideLoadMoreView();
            }
        }
    }


    /**
     * Handles results of order updates. It hides the spinner and resets mBonusMsg on every success
     * response. For "payOrder" it starts platform payment or reacts to a changed order id. For
     * other actions it reloads or finishes, depending on how the screen was opened.
     */
    public class UpdateOrderCallback extends ApiUICallback {
        public UpdateOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object code, Object result) {
            super.onSuccess(response, code, result);
            if (!isFinishing()) {
                hideLoadingDialog();
                try {
                    UpdateOrderResultInfo updateOrderResultInfo = (UpdateOrderResultInfo) result;
                    mBonusMsg = null;
                    if (updateOrderResultInfo != null) {
                        if (updateOrderResultInfo.success) {
                            if (updateOrderResultInfo.successMsg != null) {
                                showSuccessMessage(updateOrderResultInfo.successMsg);
                            }
                            // A successful "payOrder" hands the pay data to Utils.platformPay with
                            // this activity as listener, so the result arrives in onPaySuccess and
                            // the other pay callbacks. The bonus message is kept for onPaySuccess.
                            if (updateOrderResultInfo.action.equals("payOrder")) {
                                if (updateOrderResultInfo.payInfos != null) {
                                    UmengAnalyticsHelper.umengEvent("detail_to_pay");
                                    Utils.platformPay(OrderDetailActivity.this, updateOrderResultInfo.payInfos, OrderDetailActivity.this);
                                    mBonusMsg = updateOrderResultInfo.bonusMsg;
                                }
                            } else {
                                // Source type 5 always reloads in place. "affirmGoods" also
                                // reloads, and sets mIsAffirmGoods for the auto-evaluation check
                                // in refreshUI. Any other action returns RESULT_OK to the caller
                                // and closes the screen.
                                if (mFromActivityType == 5) {
                                    getOrderDetail();
                                } else if (updateOrderResultInfo.action.equals("affirmGoods")) {
                                    mIsAffirmGoods = true;
                                    getOrderDetail();
                                } else {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            }
                        } else {
                            // A failed "payOrder" can return pay data for another order. Only an
                            // Alipay payload is read; for the WeChat platform code aliPayInfo
                            // stays null and nothing follows. When Utils.comparison(mOrderId,
                            // aliPayInfo.orderId) is false, the screen switches to the returned id
                            // and reloads with the changed-amount alert flagged.
                            if (updateOrderResultInfo.action.equals("payOrder")) {
                                if (updateOrderResultInfo.payInfos != null) {
                                    MSAllPayInfo payInfo = updateOrderResultInfo.payInfos;
                                    AliPayInfo aliPayInfo = null;
                                    if (payInfo.platformType.equals(PayPlatformEnum.ALIPAY.getCode())) {
                                        aliPayInfo = payInfo.alipayInfoBo;
                                    } else if (payInfo.platformType.equals(PayPlatformEnum.WECHAT.getCode())) {
                                    }
                                    if (aliPayInfo != null && !Utils.comparison(mOrderId, aliPayInfo.orderId)) {
                                        MsSdkLog.d(TAG, "========================refresh when chef change amout");
                                        mOrderId = aliPayInfo.orderId;
                                        mShowChangeAmoutAlert = true;
                                        getOrderDetail();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object code) {
            super.onFailed(response, code);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }

    /**
     * Turns the pay-channel response into an OrderGoodsListInfo and opens the pay-order screen.
     * The amount and channels come from the response; the order id, shop, seller, contact and shop
     * phone come from the loaded order. The flag false and the 1 are passed through unchanged.
     */
    public class GetPayChannelsCallback extends ApiUICallback {
        public GetPayChannelsCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object code, Object result) {
            super.onSuccess(response, code, result);
            if (!isFinishing()) {
                hideLoadingDialog();
                hideLoadMoreView();
                // A null result, or one of another type, just hides the spinner and stays on this
                // screen.
                if (result != null) {
                    try {
                        if (result instanceof PayChannelListInfo) {
                            PayChannelListInfo payChannelListInfo = (PayChannelListInfo) result;
                            OrderGoodsListInfo orderGoodsListInfo = new OrderGoodsListInfo();
                            orderGoodsListInfo.payableAmount = payChannelListInfo.payableAmount;
                            orderGoodsListInfo.payChannelList = payChannelListInfo.payChannelList;
                            orderGoodsListInfo.orderId = mOrderId;
                            orderGoodsListInfo.shopId = mOrderDetailInfo.shopId;
                            orderGoodsListInfo.sellerId = mOrderDetailInfo.sellerId;
                            orderGoodsListInfo.contact = mOrderDetailInfo.contact;
                            orderGoodsListInfo.contactPhone = mOrderDetailInfo.shopPhone;

                            ContextTools.goToPayOrderActivity(OrderDetailActivity.this, orderGoodsListInfo, false, mOrderDetailInfo.productBizType, 1);
                        }
                    } catch (Exception e) {
                        MsSdkLog.e(TAG, e.toString());
                    }
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object code) {
            super.onFailed(response, code);
            if (!isFinishing()) {
                hideLoadingDialog();
                hideLoadMoreView();
            }
        }
    }

    /**
     * Shows the floating share-bonus icon when the server sets isShow and hides it otherwise. It
     * is the only callback here built without a context argument.
     */
    public class GetShareBonusCallback extends ApiUICallback {
        @Override
        public void onSuccess(ApiResponse response, Object code, Object result) {
            super.onSuccess(response, code, result);
            if (!isFinishing()) {
                // The response is stored before isShow is checked, so the icon's click branch can
                // use it even while the icon is hidden.
                if (result != null && (result instanceof ShareBonusInfo)) {
                    mShareBonusInfo = (ShareBonusInfo) result;
                    if (mShareBonusInfo.isShow) {
                        Utils.loadNetWorkUrlForImageView(mShareBonusInfo.iconUrl, imvShareBonus);
                        imvShareBonus.setVisibility(View.VISIBLE);
                    } else {
                        imvShareBonus.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object code) {
            // A failure leaves the icon and mShareBonusInfo as they were after the previous load.
            super.onFailed(response, code);
        }
    }
}
