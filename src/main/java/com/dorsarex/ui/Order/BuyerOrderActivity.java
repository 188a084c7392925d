/*
 * Drives the order-confirmation screen for one shop's cart. onCreate reads the shop id, product
 * business type and date type from the intent, builds a request from ShopCarService and asks the
 * server for the order info. The query callback stores the goods list, fee, rice item, coupon and
 * pickup address, picks the default date index and delivery type, then builds the list adapter and
 * requests a price calculation. Choices made in child screens (address, date, coupon, remarks)
 * come back through onActivityResult, which updates the matching field and then calls
 * checkBeforePlaceOrder or calcOrderAmout; their callbacks replace mOrderFee and redraw the footer
 * totals. Quantity changes reach the cart service through onCountChanged, and the bottom button
 * validates address and date before placeOrder, whose callback opens payment or shows the server's
 * alert.
 */
package com.dorsarex.ui.Order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.adapter.BuyerOrderAdapter;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.bizenum.LogisticsEnum;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.OrderModel.CouponInfo;
import com.dorsarex.model.OrderModel.LogisticsInfo;
import com.dorsarex.model.OrderModel.OrderFee;
import com.dorsarex.model.OrderModel.OrderGoodsInfo;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderLogisticsType;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.model.OrderModel.OrderRequestGoodsData;
import com.dorsarex.model.OrderModel.ShopScheduleInfo;
import com.dorsarex.model.OrderModel.TimePeriods;
import com.dorsarex.model.homePageModel.ShopCarInfo;
import com.dorsarex.model.lunchModel.GoodsRice;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.buyerAddress.ShippingAddressActivity;
import com.dorsarex.ui.lunch.LunchOrderRemarksActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomCountAddDeleteView;
import com.dorsarex.widget.CustomRingView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Every tap on the action bar, header rows, delivery-type buttons and the bottom button goes
 * through the single onClick switch below. onCountChanged receives quantity-stepper changes for a
 * row and keeps the cart, the rice count and the server-side total in step.
 */
public class BuyerOrderActivity extends AppStatusActivity implements View.OnClickListener, CustomCountAddDeleteView.OnCountChangedListener {
    private static final String TAG = "BuyerOrderActivity";
    /**
     * Passed to both MobclickAgent.onPageStart in onResume and onPageEnd in onPause; the two calls
     * must use the same name so the page visit is paired.
     */
    private static final String UM_PAGE_NAME = "placeorder_form";

    /**
     * These ButterKnife-injected views stay null until ButterKnife.inject(this) runs in onCreate
     * after setContentView, so no method that touches them may run earlier.
     */
    @InjectView(R.id.actionbar_left_image_btn)
    ImageButton actionbarLeftImageBtn;
    @InjectView(R.id.actionbar_tv_title)
    MSTextView actionbarTvTitle;
    @InjectView(R.id.actionbar_right_image_btn)
    ImageButton actionbarRightImageBtn;
    @InjectView(R.id.actionbar_right_text_btn)
    MSTextView actionbarRightTextBtn;
    @InjectView(R.id.action_bar_divide)
    View actionBarDivide;
    @InjectView(R.id.actionbar_btn_back)
    ImageButton actionbarBtnBack;
    @InjectView(R.id.action_bar_bottom_divide)
    View actionBarBottomDivide;
    @InjectView(R.id.listview_order_goods)
    ListView listviewOrderGoods;
    @InjectView(R.id.lay_total_money)
    LinearLayout layTotalMoney;
    @InjectView(R.id.btn_action)
    MSButton btnAction;
    @InjectView(R.id.lay_bottom)
    LinearLayout layBottom;
    @InjectView(R.id.tv_total_count)
    MSTextView tvTotalCount;
    @InjectView(R.id.view_ring)
    CustomRingView viewRing;
    @InjectView(R.id.tv_last_money)
    TextView tvLastMoney;
    @InjectView(R.id.tv_error_tip)
    MSTextView tvErrorTip;
    @InjectView(R.id.lay_error_tip)
    LinearLayout layErrorTip;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide which
     * selection came back, so each value must stay distinct.
     */
    public static final int KEY_LAY_DELIVER_WAY = 0;
    public static final int KEY_LAY_DELIVER_DATA = 1;
    public static final int KEY_LAY_COUPON = 2;
    public static final int KEY_LAY_REQUIREMENT_WAY = 3;

    /**
     * Inflated in initUI and attached to the list view as its header; all delivery, date, remark
     * and coupon rows live here and are reached through mHeaderViewHolder.
     */
    private ViewGroup mHeaderItemView = null;

    /**
     * Inflated in initUI and attached as the list footer; it holds the fee breakdown and insurance
     * rows that setGoodRiceAndCalc and refreshData fill in.
     */
    private ViewGroup mFooterItemView = null;

    private HeaderViewHolder mHeaderViewHolder = null;
    private FooterViewHolder mFooterViewHolder = null;
    /**
     * Holds the header's three delivery-type buttons in btn_1, btn_2, btn_3 order.
     * getDefaultDeliveryType indexes this list by the position of each server logistics type, so
     * the server list is expected to hold at most three entries.
     */
    private List<MSButton> mArrBtn = new ArrayList<MSButton>();

    /**
     * Filled from intent extras in onCreate. mProductBiz is compared with the lunch code in every
     * request builder and with the goods code in PlaceOrderCallback.
     */
    public Integer mProductBiz = null;
    public Integer mDateType = null;
    Long mShopId = null;

    /**
     * Latest fee breakdown from the server. It is replaced by the query, check, place-order and
     * calculation callbacks, and isCouponCanUse reads its totalAmount to decide whether the coupon
     * is sent.
     */
    private OrderFee mOrderFee = null;
    private OrderGoodsListInfo mOrderGoodsListInfo = null;
    /**
     * After resetGoodsList this is the very list object held by mOrderGoodsListInfo.goodsList,
     * with the rice entry kept as its last element; the adapter displays the same list.
     */
    private List<OrderGoodsInfo> mAdapterGoodsList = null;
    private BuyerOrderAdapter mBuyerOrderAdapter = null;

    /**
     * Starts as the server's suggested coupon and is replaced when the coupon screen returns one;
     * it is only sent in requests while the order total reaches its use condition.
     */
    private CouponInfo mSelectCouponInfo = null;

    /**
     * Selects which of the three address slots below getLogisticsInfo and setDeliveryInfo use. The
     * three express types share mKdLogisticsInfo, so an address chosen for one express type is
     * reused for the others.
     */
    public LogisticsEnum mSelectLogisticsEnum = null;
    private LogisticsInfo mPsLogisticsInfo = null;
    private LogisticsInfo mKdLogisticsInfo = null;
    private LogisticsInfo mZtLogisticsInfo = null;

    /**
     * An index of -1 means no date chosen. mShopScheduleInfo is only set when the date screen
     * returns, so placing an order requires a visit to that screen even when a default index
     * exists.
     */
    private ShopScheduleInfo mShopScheduleInfo = null;
    private Integer mScheduleDataIndex = -1;
    private Integer mScheduleTimeIndex = -1;
    private TimePeriods mTimePeriods = null;

    /**
     * Remark text and chosen hot words returned by the remarks screen; both are passed back in
     * when that screen is reopened so it can restore the selection.
     */
    private String mSelectRemarkText = null;
    private List<String> mSelectRemarkHotWords = null;

    /**
     * Lets onResume send the "order" analytics event on the first resume only, not after returning
     * from child screens.
     */
    private boolean mIsFirstResume = true;

    /**
     * Rice item from the server. resetRiceCount adjusts its count and dayLimit, and addRiceToList
     * mirrors it into the last adapter row.
     */
    public GoodsRice mGoodsRice = null;
    /**
     * Cart count of buyable goods plus rice, computed in setMoneyAndCount and shown in the bottom
     * badge and the footer text.
     */
    private int mTotalGoodsCount = 0;
    /**
     * Row and direction of the most recent stepper change; resetRiceCount consumes them once and
     * then clears mLastClacInfo, while mLastIsAdd also decides whether CalcOrderAmoutCallback
     * shows tips.
     */
    private OrderGoodsInfo mLastClacInfo = null;
    private boolean mLastIsAdd = true;

    /**
     * mRiceHasLimit keeps the rice-limit toast from repeating until the count drops below the
     * limit; mHasClickRice, once set by touching the rice stepper, stops dish changes from
     * adjusting rice automatically.
     */
    private boolean mRiceHasLimit = false;
    private boolean mHasClickRice = false;

    /**
     * Reads the intent, sets up views and sends the initial order-info query; the screen stays
     * empty until QueryOrderInfoBeforePlaceOrderCallback fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);
        ButterKnife.inject(this);

        // Each extra is turned into a string and parsed with fastjson, so a value stored as a
        // number or as a numeric string both work; for example an extra of 12 or "12" becomes "12"
        // and then 12L.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (null != bundle.get("key_intent_shop_id")) {
                    mShopId = JSON.parseObject(bundle.get("key_intent_shop_id") + "", Long.class);
                }
                if (null != bundle.get("key_intent_product_biz")) {
                    mProductBiz = JSON.parseObject(bundle.get("key_intent_product_biz") + "", Integer.class);
                }
                if (null != bundle.get("key_intent_data_type")) {
                    mDateType = JSON.parseObject(bundle.get("key_intent_data_type") + "", Integer.class);
                }
            }
        }

        // initUI must run before the query because the callback writes into the header and footer
        // holders it creates.
        initUI();
        // Builds the request from the stored cart (false and null: no explicit goods list is
        // passed). mProductBiz is dereferenced here, so the key_intent_product_biz extra is
        // required. A null request means no query is sent and the screen stays empty.
        OrderRequestData orderRequestData = ShopCarService.getInstance(null).getOrderRequestData(mShopId, false, null, mProductBiz.equals(ProductBizTypeEnum.TYPE_ORDER_LUNCH.getCode()));
        if (null != orderRequestData) {
            // Marks the request as the full, non-simple query and copies the business and date
            // type into it.
            orderRequestData.isSimple = false;
            orderRequestData.productBiz = mProductBiz;
            orderRequestData.dateType = mDateType;

            // The loading dialog is hidden in the callback on both success and failure.
            this.showLoadingDialog();
            ApiClient.queryOrderInfoBeforePlaceOrder(this, orderRequestData, new QueryOrderInfoBeforePlaceOrderCallback(this));
        }

        // The shop id is sent as a string, or as an empty string when no id was passed.
        MsAnalyticsHelper.writePageEvent(new MsAnalyticsHelper.EventObj("create_order_page", null, "" + (mShopId == null ? "" : mShopId), null, null));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
        // The flag is cleared after the check so later resumes skip this event.
        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent("order");
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * Applies the value chosen in a child screen. Nothing happens when the result carries no
     * extras, so a screen closed with back keeps the previous selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (requestCode) {
                    // The address screen returns a LogisticsInfo as a JSON string under "data". It
                    // is stored in the slot of the current delivery type, the address and date
                    // rows are redrawn, and checkBeforePlaceOrder asks the server again or falls
                    // back to calcOrderAmout(0) if the date is still missing.
                    case KEY_LAY_DELIVER_WAY:
                        if (RESULT_OK == resultCode) {
                            Object obj = bundle.get("data");
                            if (obj != null) {
                                MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page", "e_create_order_logistics_type", "" + (mShopId == null ? "" : mShopId), null, null));
                                String strLogisticsInfo = (String) obj;
                                if (!TextUtils.isEmpty(strLogisticsInfo)) {
                                    LogisticsInfo info = JSON.parseObject(strLogisticsInfo, LogisticsInfo.class);
                                    this.setDeliveryInfo(info);

                                    this.refreshDevliveryUI();
                                    this.refreshDateTimeUI();
                                    this.checkBeforePlaceOrder();
                                }
                            }
                        }
                        break;
                    case KEY_LAY_DELIVER_DATA:
                        if (RESULT_OK == resultCode) {
                            if (bundle.get("key_intent_schedule_date_list_position") != null) {
                                // Both positions are copied back so the date screen can reopen on
                                // the same selection.
                                this.mScheduleDataIndex = (Integer) bundle.get("key_intent_schedule_date_list_position");
                                this.mScheduleTimeIndex = (Integer) bundle.get("key_intent_schedule_time_list_position");
                                if (bundle.get("key_intent_schedule_time_item") != null) {
                                    // A missing time item clears mTimePeriods so an earlier period
                                    // is not sent with the new date.
                                    mTimePeriods = JSON.parseObject((String) bundle.get("key_intent_schedule_time_item"), TimePeriods.class);
                                } else {
                                    mTimePeriods = null;
                                }
                                // The chosen date is looked up in the stored schedule list by
                                // index; without loaded goods info, or with index -1, only the
                                // indices and period are kept and no check request is made.
                                if (mOrderGoodsListInfo != null && this.mScheduleDataIndex >= 0) {
                                    mShopScheduleInfo = this.mOrderGoodsListInfo.scheduleList.get(this.mScheduleDataIndex);
                                    this.refreshDateTimeUI();
                                    this.checkBeforePlaceOrder();//关键下单前再处理一次
                                }
                                MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page", "e_create_order_logistics_time", "" + (mShopId == null ? "" : mShopId), null, null));
                            }
                        }
                        break;
                    case KEY_LAY_COUPON:
                        if (RESULT_OK == resultCode) {
                            if (bundle.get("key_intent_couponinfo_list_item") != null) {
                                // The coupon is stored and the total recalculated with no price
                                // delta; calcOrderAmout includes the coupon only if the current
                                // total reaches its use condition.
                                mSelectCouponInfo = JSON.parseObject((String) bundle.get("key_intent_couponinfo_list_item"), CouponInfo.class);
                                this.calcOrderAmout(0);
                            }
                        }
                        break;
                    case KEY_LAY_REQUIREMENT_WAY:
                        if (RESULT_OK == resultCode) {
                            // Each key overwrites its field only when present, so a result missing
                            // one key keeps the earlier value for it.
                            if (bundle.get("key_intent_remark_text") != null) {
                                mSelectRemarkText = (String) bundle.get("key_intent_remark_text");
                            }
                            if (bundle.get("key_intent_remark_hotwords") != null) {
                                mSelectRemarkHotWords = JSON.parseArray((String) bundle.get("key_intent_remark_hotwords"), String.class);
                            }
                            // Joins the text and non-empty hot words with spaces for display; for
                            // example text "less salt" with hot words ["no onion", ""] gives "less
                            // salt no onion". placeOrder later sends this displayed text, trimmed,
                            // as the buyer message.
                            StringBuilder sbBuilder = new StringBuilder();
                            if (!TextUtils.isEmpty(mSelectRemarkText)) {
                                sbBuilder.append(mSelectRemarkText);
                            }
                            if (mSelectRemarkHotWords != null) {
                                for (int i = 0; i < mSelectRemarkHotWords.size(); i++) {
                                    if (!TextUtils.isEmpty(mSelectRemarkHotWords.get(i))) {
                                        sbBuilder.append(" ");
                                        sbBuilder.append(mSelectRemarkHotWords.get(i));
                                    }
                                }
                            }
                            mHeaderViewHolder.tvRequirementWay.setText(sbBuilder.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets up the action bar, inflates header and footer, and wires every clickable row to
     * onClick. The delivery-type buttons get their tags and texts later in getDefaultDeliveryType.
     */
    private void initUI() {
        actionbarBtnBack.setOnClickListener(this);
        actionbarTvTitle.setText("下单");
        actionbarRightTextBtn.setVisibility(View.GONE);
        btnAction.setOnClickListener(this);

        // Inflated with a null parent because ListView.addHeaderView and addFooterView attach them
        // later.
        mHeaderItemView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.adapter_order_header_item, null);
        mHeaderViewHolder = new HeaderViewHolder(mHeaderItemView);
        mFooterItemView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_buyer_order_footer, null);
        mFooterViewHolder = new FooterViewHolder(mFooterItemView);

        // The order of these ids fixes which server logistics type lands on which button.
        int[] id = {R.id.btn_1, R.id.btn_2, R.id.btn_3};
        for (int i : id) {
            MSButton btn = (MSButton) mHeaderItemView.findViewById(i);
            btn.setOnClickListener(this);
            mArrBtn.add(btn);
        }

        mHeaderViewHolder.layDeliverWay.setOnClickListener(this);
        mHeaderViewHolder.layDeliverDate.setOnClickListener(this);
        mHeaderViewHolder.layRequirementWay.setOnClickListener(this);

        listviewOrderGoods.setHeaderDividersEnabled(false);
        listviewOrderGoods.setFooterDividersEnabled(false);
        // The footer is added before the header; ListView keeps them in separate lists, so the
        // order of the two calls does not change where they show.
        listviewOrderGoods.addFooterView(mFooterItemView);
        listviewOrderGoods.addHeaderView(mHeaderItemView);
        listviewOrderGoods.setDivider(null);

        mHeaderViewHolder.laySelectCoupon.setOnClickListener(this);

        viewRing.setBgColor(getResources().getColor(R.color.ms_green), getResources().getColor(R.color.ms_white0));
    }

    /**
     * The ids in the cases belong to the action bar, the bottom button and the header rows;
     * anything else falls to the default branch, which only handles tagged delivery-type buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_btn_back:
                this.finish();
                break;
            // Checks that both an address for the current delivery type and a date are chosen,
            // naming whichever is missing in the alert; with both present the order is sent with
            // ignoreWarn false so server warnings still stop it.
            case R.id.btn_action:
                String errorTip = null;
                LogisticsInfo logisticsInfo = this.getLogisticsInfo();
                if (logisticsInfo == null && mShopScheduleInfo == null) {
                    errorTip = "你还没有选择送餐地址，送达时间";
                } else if (logisticsInfo == null) {
                    errorTip = "你还没有选择送餐地址";
                } else if (mShopScheduleInfo == null) {
                    errorTip = "你还没有选择送达时间";
                }
                if (null == errorTip) {
                    this.placeOrder(false);
                } else {
                    ContextTools.onlyShowAlert("无法下单", errorTip, "返回修改", this);
                }
                break;
            // Does nothing until a delivery type is selected. For pickup the row opens a map at
            // the pickup address; for any other type it opens the address screen with the type,
            // shop, business type and current address so that screen can mark it.
            case R.id.lay_deliver_way:
                if (mSelectLogisticsEnum != null) {
                    LogisticsInfo logInfo = this.getLogisticsInfo();
                    if (mSelectLogisticsEnum.equals(LogisticsEnum.LOGISTICS_ZT)) {
                        if (logInfo != null && logInfo.selfPickAddr != null) {
                            ContextTools.goToMapActivity(this, logInfo.selfPickAddr);
                        }
                    } else {
                        Intent intent = new Intent(this, ShippingAddressActivity.class);
                        intent.putExtra("key_intent_logistics_type", mSelectLogisticsEnum.getCode());
                        intent.putExtra("key_intent_shop_id", this.mShopId);
                        intent.putExtra("key_intent_from_order_id", true);
                        intent.putExtra("key_intent_product_biz", this.mProductBiz);

                        if (logInfo != null) {
                            intent.putExtra("key_intent_logistics_info_id", JSON.toJSONString(logInfo));
                        }
                        this.startActivityForResult(intent, KEY_LAY_DELIVER_WAY);
                    }
                }
                break;
            // Requires loaded goods and an address for the current type. The date screen gets the
            // current indices, address type and id, schedule list, shop id and goods ids.
            case R.id.lay_deliver_date:
                if (mOrderGoodsListInfo != null && mAdapterGoodsList != null) {
                    LogisticsInfo logInfo = this.getLogisticsInfo();
                    if (logInfo == null) {
                        this.showWarningMessage("请先选择送餐地址");
                    } else {
                        Intent intent = new Intent(this, CanScheduledDateActivity.class);
                        intent.putExtra("key_intent_schedule_date_list_position", mScheduleDataIndex);
                        intent.putExtra("key_intent_schedule_time_list_position", mScheduleTimeIndex);
                        if (logInfo.type != null) {
                            intent.putExtra("key_intent_logistics_type", logInfo.type);
                        }
                        if (logInfo.addrId != null) {
                            intent.putExtra("key_intent_logistics_id", logInfo.addrId);
                        }
                        if (mOrderGoodsListInfo.scheduleList != null) {
                            intent.putExtra("key_intent_schedule_date_list", JSON.toJSONString(mOrderGoodsListInfo.scheduleList));
                        }
                        if (this.mShopId != null) {
                            intent.putExtra("key_intent_shop_id", this.mShopId);
                        }

                        // Each goods id is repeated once per unit ordered; for example goods A
                        // with count 2 and B with count 1 give [A, A, B]. The rice row is part of
                        // mAdapterGoodsList, so its id is repeated too.
                        List<Long> arrGoodsIdList = new ArrayList<Long>();
                        for (int i = 0; i < mAdapterGoodsList.size(); i++) {
                            for (int j = 0; j < mAdapterGoodsList.get(i).count; j++) {
                                arrGoodsIdList.add(mAdapterGoodsList.get(i).goodsId);
                            }
                        }
                        if (arrGoodsIdList.size() > 0) {
                            intent.putExtra("key_intent_goods_id_list", JSON.toJSONString(arrGoodsIdList));
                        }
                        this.startActivityForResult(intent, KEY_LAY_DELIVER_DATA);
                    }
                }
                break;
            // Passes the server's hot word options and the current selection so the remarks screen
            // can show and restore them; it opens only after order info has loaded.
            case R.id.lay_requirement_way:
                if (mOrderGoodsListInfo != null) {
                    Intent data = new Intent(this, LunchOrderRemarksActivity.class);
                    if (mOrderGoodsListInfo.remarkHotWords != null && mOrderGoodsListInfo.remarkHotWords.size() > 0) {
                        data.putExtra("key_intent_data", JSON.toJSONString(mOrderGoodsListInfo.remarkHotWords));
                    }
                    if (mSelectRemarkHotWords != null && mSelectRemarkHotWords.size() > 0) {
                        data.putExtra("key_intent_remark_hotwords", JSON.toJSONString(mSelectRemarkHotWords));
                    }
                    if (!TextUtils.isEmpty(mSelectRemarkText)) {
                        data.putExtra("key_intent_remark_text", mSelectRemarkText);
                    }
                    this.startActivityForResult(data, KEY_LAY_REQUIREMENT_WAY);
                }
                break;
            case R.id.lay_select_coupon:
                // The coupon screen gets the current order total when known, along with shop and
                // business type.
                Intent couponIntent = new Intent(this, OrderCouponInfoListSelectActivity.class);
                if (mOrderFee != null && mOrderFee.totalAmount != null) {
                    couponIntent.putExtra("key_intent_order_amount", mOrderFee.totalAmount);
                }
                couponIntent.putExtra("key_intent_shop_id", this.mShopId);
                couponIntent.putExtra("key_intent_product_biz", this.mProductBiz);
                this.startActivityForResult(couponIntent, KEY_LAY_COUPON);
                break;
            default:
                // Only MSButtons tagged with a LogisticsEnum in getDefaultDeliveryType are
                // handled. The tapped button becomes selected and the others deselected, then the
                // address and date rows are redrawn and the order re-checked with the address slot
                // of the new type.
                if (view instanceof MSButton && view.getTag() != null && view.getTag() instanceof LogisticsEnum) {
                    for (int i = 0; i < mArrBtn.size(); i++) {
                        if (view.equals(mArrBtn.get(i))) {
                            mArrBtn.get(i).setSelected(true);
                            mSelectLogisticsEnum = (LogisticsEnum) view.getTag();
                            this.refreshDevliveryUI();
                            this.refreshDateTimeUI();
                            this.checkBeforePlaceOrder();
                        } else {
                            mArrBtn.get(i).setSelected(false);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Asks the server to validate the order once both an address and a date are chosen; until then
     * it only recalculates the total with no price delta. The request carries goods from the
     * adapter list, logistics time, address and type, pay channel 1, the coupon if usable, time
     * periods for delivery type PS and the rice item for lunch orders.
     */
    private void checkBeforePlaceOrder() {
        LogisticsInfo logisticsInfo = this.getLogisticsInfo();
        if (logisticsInfo == null || mShopScheduleInfo == null) {
            this.calcOrderAmout(0);
            return;
        }
        this.showLoadingDialog();
        // The adapter rows are passed as ShopCarInfo, which compiles because OrderGoodsInfo is a
        // ShopCarInfo subtype.
        List<ShopCarInfo> arrShopCarInfo = new ArrayList<ShopCarInfo>();
        arrShopCarInfo.addAll(mAdapterGoodsList);
        OrderRequestData orderRequestData = ShopCarService.getInstance(null).getOrderRequestData(mShopId, true, arrShopCarInfo, mProductBiz.equals(ProductBizTypeEnum.TYPE_ORDER_LUNCH.getCode()));
        if (null != orderRequestData) {
            orderRequestData.logisticsTime = mShopScheduleInfo.date;
            orderRequestData.logisticsId = logisticsInfo.addrId;
            orderRequestData.logisticsType = logisticsInfo.type;
            orderRequestData.payChannel = 1;
            // The coupon is sent only while the current total reaches its use condition.
            if (mSelectCouponInfo != null && this.isCouponCanUse()) {
                List<String> arrCoupon = new ArrayList<String>();
                arrCoupon.add(mSelectCouponInfo.couponSn);
                orderRequestData.couponSnList = arrCoupon;
            }
            // Arrival and delivery periods are only sent for the PS delivery type; other types
            // send the date alone.
            if (mTimePeriods != null) {
                if (mSelectLogisticsEnum != null && mSelectLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)) {
                    orderRequestData.arrivePeriod = mTimePeriods.arrivePeriod;
                    orderRequestData.deliveryPeriod = mTimePeriods.deliveryPeriod;
                }
            }
            orderRequestData.productBiz = mProductBiz;
            if (this.isLunchOrder() && mGoodsRice != null && mGoodsRice.count != null) {
                orderRequestData.goodsRice = mGoodsRice;
            }
            ApiClient.checkBeforePlaceOrder(this, orderRequestData, new CheckBeforePlaceOrderCallback(this));
        }
    }

    /**
     * Builds the same request as checkBeforePlaceOrder plus the buyer message, the delivery
     * distance from the last fee and the ignoreWarn flag, and submits it. ignoreWarn is true only
     * when the user confirmed a server warning in PlaceOrderCallback.
     */
    final void placeOrder(boolean ignoreWarn) {
        this.showLoadingDialog();
        LogisticsInfo logisticsInfo = this.getLogisticsInfo();
        // onClick already checked these, but this method is also called again from the warning
        // dialog, so the check is repeated.
        if (logisticsInfo != null && mShopScheduleInfo != null) {
            List<ShopCarInfo> arrShopCarInfo = new ArrayList<ShopCarInfo>();
            arrShopCarInfo.addAll(mAdapterGoodsList);
            OrderRequestData orderRequestData = ShopCarService.getInstance(null).getOrderRequestData(mShopId, true, arrShopCarInfo, mProductBiz.equals(ProductBizTypeEnum.TYPE_ORDER_LUNCH.getCode()));
            if (null != orderRequestData) {
                orderRequestData.logisticsId = logisticsInfo.addrId;
                orderRequestData.logisticsTime = mShopScheduleInfo.date;
                orderRequestData.logisticsType = logisticsInfo.type;
                orderRequestData.ignoreWarn = ignoreWarn;
                orderRequestData.buyerMessage = mHeaderViewHolder.tvRequirementWay.getText().toString().trim();
                orderRequestData.payChannel = 1;
                if (mSelectCouponInfo != null && this.isCouponCanUse()) {
                    List<String> arrCoupon = new ArrayList<String>();
                    arrCoupon.add(mSelectCouponInfo.couponSn);
                    orderRequestData.couponSnList = arrCoupon;
                }
                if (mTimePeriods != null) {
                    if (mSelectLogisticsEnum != null && mSelectLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS)) {
                        orderRequestData.arrivePeriod = mTimePeriods.arrivePeriod;
                        orderRequestData.deliveryPeriod = mTimePeriods.deliveryPeriod;
                    }
                }
                if (mOrderFee != null) {
                    orderRequestData.deliveryDistance = mOrderFee.deliveryDistance;
                }
                orderRequestData.productBiz = mProductBiz;
                if (this.isLunchOrder() && mGoodsRice != null && mGoodsRice.count != null) {
                    orderRequestData.goodsRice = mGoodsRice;
                }
                // Non-lunch orders drop goods the adapter marks unbuyable before submission, so
                // those goods are not sent.
                if (!this.isLunchOrder()) {
                    this.fliterGoodsList(orderRequestData);
                }
                ApiClient.placeOrder(this, orderRequestData, new PlaceOrderCallback(this));
            }
        }
    }

    /**
     * Handles a stepper change on the row at position; positions outside the list are ignored. The
     * row and direction are recorded for resetRiceCount before the cart changes.
     */
    @Override
    public void onCountChanged(int position, int count, boolean isAdd, View view) {
        if (mAdapterGoodsList != null && mAdapterGoodsList.size() > position) {
            MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page", "e_order_cart_add"));
            OrderGoodsInfo info = mAdapterGoodsList.get(position);
            mLastClacInfo = info;
            mLastIsAdd = isAdd;
            if (info != null) {
                // The activity price replaces the list price when the row is in an activity with a
                // foretaste price; this is the amount added to or removed from the total.
                int price = info.price;
                ActivityGoodsShowInfo activityGoodsShowInfo = info.activityGoodsVO;
                if (activityGoodsShowInfo != null && activityGoodsShowInfo.activityGoodsId != null) {
                    if (activityGoodsShowInfo.foretastePrice != null) {
                        price = activityGoodsShowInfo.foretastePrice;
                    }
                    if (activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS.getCode())) {
                        // Free items for buy-gift activities use integer division, capped by
                        // ableBuyNubmer; for example with giveawayCondition 3, count 7 and
                        // ableBuyNubmer 5 the result is min(5, 7 / 3) = 2.
                        activityGoodsShowInfo.giveawayCount = Math.min(activityGoodsShowInfo.ableBuyNubmer, count / activityGoodsShowInfo.giveawayCondition);
                        Utils.checkAndSetGiveawayCount(this, activityGoodsShowInfo, count, true, isAdd);
                    }
                }
                // The cart is updated with the row's list price, not the activity price computed
                // above.
                if (isAdd) {
                    ShopCarService.getInstance(null).addGoodsToShopCar(mShopId, info.goodsId, info.price, info.name, activityGoodsShowInfo, mProductBiz.equals(ProductBizTypeEnum.TYPE_ORDER_LUNCH.getCode()), info.attr);
                } else {
                    ShopCarService.getInstance(null).deleteGoodsFromShopCar(mShopId, info.goodsId, info.price);
                }
                // Rice is adjusted first, then mirrored into the last row, and only then is the
                // total recalculated, so the request carries the new rice count. The signed delta
                // lets the coupon check use the total after the change; for example total 2000,
                // price 500 removed, use condition 1800 gives 1500, so the coupon is left out.
                this.resetRiceCount();
                this.addRiceToList();
                this.calcOrderAmout(isAdd ? price : -price);
                this.checkOrderBtnEnable();
            }
        }
    }

    /**
     * Fills the address row for the selected delivery type. Pickup shows only the address;
     * delivery and the three express types show address, name and phone, each hidden when empty.
     */
    private void refreshDevliveryUI() {
        if (mSelectLogisticsEnum != null) {
            boolean isAddrEmpty = true;
            String addrTitle = null;
            LogisticsInfo logInfo = this.getLogisticsInfo();
            switch (mSelectLogisticsEnum) {
                case LOGISTICS_ZT:
                    addrTitle = "自提地址";
                    mHeaderViewHolder.tvName.setVisibility(View.GONE);
                    mHeaderViewHolder.tvPhone.setVisibility(View.GONE);
                    mHeaderViewHolder.layNamephone.setVisibility(View.GONE);
                    if (logInfo != null && !TextUtils.isEmpty(logInfo.strAddr)) {
                        mHeaderViewHolder.tvAddress.setText(logInfo.strAddr);
                        mHeaderViewHolder.tvAddress.setVisibility(View.VISIBLE);
                    } else {
                        mHeaderViewHolder.tvAddress.setText("");
                        mHeaderViewHolder.tvAddress.setVisibility(View.GONE);
                    }
                    break;
                case LOGISTICS_PS:
                    addrTitle = "收货地址";
                    if (logInfo != null) {
                        if (!TextUtils.isEmpty(logInfo.strAddr)) {
                            mHeaderViewHolder.tvAddress.setText(logInfo.strAddr);
                            mHeaderViewHolder.tvAddress.setVisibility(View.VISIBLE);
                        } else {
                            mHeaderViewHolder.tvAddress.setText("");
                            mHeaderViewHolder.tvAddress.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(logInfo.contactName)) {
                            mHeaderViewHolder.tvName.setText(logInfo.contactName);
                            mHeaderViewHolder.tvName.setVisibility(View.VISIBLE);
                            isAddrEmpty = false;
                        } else {
                            mHeaderViewHolder.tvName.setText("");
                            mHeaderViewHolder.tvName.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(logInfo.contactPhone)) {
                            mHeaderViewHolder.tvPhone.setText(logInfo.contactPhone);
                            mHeaderViewHolder.tvPhone.setVisibility(View.VISIBLE);
                            isAddrEmpty = false;
                        } else {
                            mHeaderViewHolder.tvPhone.setText("");
                            mHeaderViewHolder.tvPhone.setVisibility(View.GONE);
                        }
                        // The name-and-phone container is hidden only when both name and phone are
                        // empty.
                        if (isAddrEmpty) {
                            mHeaderViewHolder.layNamephone.setVisibility(View.GONE);
                        } else {
                            mHeaderViewHolder.layNamephone.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mHeaderViewHolder.tvName.setVisibility(View.GONE);
                        mHeaderViewHolder.tvPhone.setVisibility(View.GONE);
                        mHeaderViewHolder.layNamephone.setVisibility(View.GONE);
                        mHeaderViewHolder.tvAddress.setVisibility(View.GONE);
                    }
                    break;
                case LOGISTICS_CJKD:
                case LOGISTICS_QGKD:
                case LOGISTICS_TSKD:
                    addrTitle = "收货地址";
                    if (logInfo != null) {
                        if (!TextUtils.isEmpty(logInfo.strAddr)) {
                            mHeaderViewHolder.tvAddress.setText(logInfo.strAddr);
                            mHeaderViewHolder.tvAddress.setVisibility(View.VISIBLE);
                        } else {
                            mHeaderViewHolder.tvAddress.setText("");
                            mHeaderViewHolder.tvAddress.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(logInfo.contactName)) {
                            mHeaderViewHolder.tvName.setText(logInfo.contactName);
                            mHeaderViewHolder.tvName.setVisibility(View.VISIBLE);
                            isAddrEmpty = false;
                        } else {
                            mHeaderViewHolder.tvName.setText("");
                            mHeaderViewHolder.tvName.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(logInfo.contactPhone)) {
                            mHeaderViewHolder.tvPhone.setText(logInfo.contactPhone);
                            mHeaderViewHolder.tvPhone.setVisibility(View.VISIBLE);
                            isAddrEmpty = false;
                        } else {
                            mHeaderViewHolder.tvPhone.setText("");
                            mHeaderViewHolder.tvPhone.setVisibility(View.GONE);
                        }
                        if (isAddrEmpty) {
                            mHeaderViewHolder.layNamephone.setVisibility(View.GONE);
                        } else {
                            mHeaderViewHolder.layNamephone.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mHeaderViewHolder.tvName.setVisibility(View.GONE);
                        mHeaderViewHolder.tvPhone.setVisibility(View.GONE);
                        mHeaderViewHolder.layNamephone.setVisibility(View.GONE);
                        mHeaderViewHolder.tvAddress.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            mHeaderViewHolder.tvDeliveryWayTitle.setText(addrTitle);
        }
    }

    /**
     * Sets the date row title and the verb placed in the formatted date text from the delivery
     * type. The date text only changes once a schedule date is chosen.
     */
    private void refreshDateTimeUI() {
        String logisticsTitle = null;
        String deliveryLabel = "";
        if (mSelectLogisticsEnum != null) {
            switch (mSelectLogisticsEnum) {
                case LOGISTICS_ZT:
                    logisticsTitle = "自提时间";
                    deliveryLabel = "自提";
                    break;
                case LOGISTICS_PS:
                    logisticsTitle = "就餐时间";
                    deliveryLabel = "送达";
                    break;
                case LOGISTICS_CJKD:
                case LOGISTICS_QGKD:
                case LOGISTICS_TSKD:
                    logisticsTitle = "发货时间";
                    deliveryLabel = "发货";
                    break;
                default:
                    break;
            }
        }
        if (logisticsTitle != null) {
            mHeaderViewHolder.tvDeliverDateTitle.setText(logisticsTitle);
        }
        if (mShopScheduleInfo != null) {
            mHeaderViewHolder.tvDeliverDate.setVisibility(View.VISIBLE);
            // Only PS with a non-empty arrival period uses the longer format that includes the
            // period; every other case shows date, weekday and the verb.
            if (mSelectLogisticsEnum != null && mSelectLogisticsEnum.equals(LogisticsEnum.LOGISTICS_PS) && mTimePeriods != null && !TextUtils.isEmpty(mTimePeriods.arrivePeriod)) {
                mHeaderViewHolder.tvDeliverDate.setText(String.format(this.getResources().getString(R.string.format_delivery_data_time), mShopScheduleInfo.strDate, mShopScheduleInfo.week, mTimePeriods.arrivePeriod, deliveryLabel));
            } else {
                mHeaderViewHolder.tvDeliverDate.setText(String.format(this.getResources().getString(R.string.format_delivery_data), mShopScheduleInfo.strDate, mShopScheduleInfo.week, deliveryLabel));
            }
        }
    }

    /**
     * Asks the server for the order total of the adapter goods. clacPrice is the price change not
     * yet in mOrderFee and is only used to decide whether the coupon still applies. Nothing is
     * sent while the list is empty.
     */
    private void calcOrderAmout(int clacPrice) {
        if (mAdapterGoodsList != null && mAdapterGoodsList.size() > 0) {
            List<ShopCarInfo> arrShopCarInfo = new ArrayList<ShopCarInfo>();
            arrShopCarInfo.addAll(mAdapterGoodsList);
            OrderRequestData orderRequestData = ShopCarService.getInstance(null).getOrderRequestData(mShopId, true, arrShopCarInfo, mProductBiz.equals(ProductBizTypeEnum.TYPE_ORDER_LUNCH.getCode()));
            if (null != orderRequestData) {
                LogisticsInfo logisticsInfo = this.getLogisticsInfo();
                if (logisticsInfo != null) {
                    orderRequestData.logisticsId = logisticsInfo.addrId;
                    orderRequestData.logisticsType = logisticsInfo.type;
                }
                if (mSelectCouponInfo != null && this.isCouponCanUseForCalc(clacPrice)) {
                    List<String> arrCoupon = new ArrayList<String>();
                    arrCoupon.add(mSelectCouponInfo.couponSn);
                    orderRequestData.couponSnList = arrCoupon;
                }
                if (mAdapterGoodsList != null && mAdapterGoodsList.size() > 0) {
                    boolean goodsExit = false;
                    // The last adapter row, where addRiceToList keeps the rice item, is appended
                    // to the request when the cart-built goods list lacks its id, so the server
                    // prices it too.
                    OrderGoodsInfo info = mAdapterGoodsList.get(mAdapterGoodsList.size() - 1);
                    if (info != null && info.goodsId != null && orderRequestData.goodsList != null) {
                        for (int i = 0; i < orderRequestData.goodsList.size(); i++) {
                            if ((orderRequestData.goodsList.get(i).goodsId).equals(info.goodsId)) {
                                goodsExit = true;
                            }
                        }
                    }
                    if (!goodsExit) {
                        OrderRequestGoodsData requestGoodsData = new OrderRequestGoodsData();
                        requestGoodsData.goodsId = info.goodsId;
                        requestGoodsData.count = info.count;
                        requestGoodsData.price = info.price;
                        requestGoodsData.name = info.name;
                        requestGoodsData.attr = info.attr;

                        orderRequestData.goodsList.add(requestGoodsData);
                    }
                }
                if (!this.isLunchOrder()) {
                    this.fliterGoodsList(orderRequestData);
                }
                ApiClient.calculateOrderAmount(this, orderRequestData, new CalcOrderAmoutCallback(this));
            }
        }
    }

    /**
     * Counts the cart units of buyable goods only, adds the rice count and updates the badge. For
     * example 95 cart units plus 6 rice gives 101, which is shown as "···" since the badge shows
     * counts up to 99. With no cart item both count and badge are 0 and rice is not added.
     */
    private void setMoneyAndCount() {
        List<Long> arrGoodsId = new ArrayList<Long>();
        if (mAdapterGoodsList != null) {
            for (int i = 0, len = mAdapterGoodsList.size(); i < len; i++) {
                OrderGoodsInfo info = mAdapterGoodsList.get(i);
                if (Utils.isGoodsCanBuy(info)) {
                    arrGoodsId.add(info.goodsId);
                }
            }
        }
        ShopCarService.ShopCarItem shopCarItem = ShopCarService.getInstance(null).getGoodsListShopCarInfo(mShopId, arrGoodsId);
        if (shopCarItem == null) {
            tvTotalCount.setText("0");
            mTotalGoodsCount = 0;
        } else {
            mTotalGoodsCount = shopCarItem.count;
            if (mGoodsRice != null && mGoodsRice.count != null) {
                mTotalGoodsCount += mGoodsRice.count;
            }
            if (mTotalGoodsCount >= 100) {
                tvTotalCount.setText("···");
            } else {
                tvTotalCount.setText(mTotalGoodsCount + "");
            }
        }
    }

    /**
     * The bottom button is enabled only when an adapter exists and reports at least one buyable
     * item, so it stays disabled before the first successful load.
     */
    final void checkOrderBtnEnable() {
        if (mBuyerOrderAdapter != null && mBuyerOrderAdapter.hasGoodsCanBuy()) {
            btnAction.setEnabled(true);
        } else {
            btnAction.setEnabled(false);
        }
    }

    /**
     * Removes request goods whose matching adapter row is not buyable. It walks the list backwards
     * so a removal does not shift entries not yet visited; for example [A, B, C] with B unbuyable
     * becomes [A, C]. Ids with no adapter row are kept.
     */
    private void fliterGoodsList(OrderRequestData requestData) {
        if (null != mAdapterGoodsList && null != requestData) {
            for (int i = requestData.goodsList.size() - 1; i >= 0; i--) {
                Long id = requestData.goodsList.get(i).goodsId;
                boolean needRemove = false;
                for (int j = 0, len = mAdapterGoodsList.size(); j < len; j++) {
                    OrderGoodsInfo orderGoodsInfo = mAdapterGoodsList.get(j);
                    if (!id.equals(orderGoodsInfo.goodsId)) {
                        continue;
                    }
                    if (!Utils.isGoodsCanBuy(orderGoodsInfo)) {
                        needRemove = true;
                    }
                    break;
                }
                if (needRemove) {
                    requestData.goodsList.remove(i);
                }
            }
        }
    }

    /**
     * Fills the footer fee breakdown from mOrderFee: a delivery or express fee row by type (hidden
     * for pickup or a missing amount), rice discount and coupon rows as negative amounts when
     * above zero, the payable total or 0, and the item count. mTotalGoodsCount must already be
     * current, which refreshMoneyAndTip ensures.
     */
    private void setGoodRiceAndCalc() {
        if (mSelectLogisticsEnum != null) {
            switch (mSelectLogisticsEnum) {
                case LOGISTICS_ZT:
                    mFooterViewHolder.layCalcDelivery.setVisibility(View.GONE);
                    break;
                case LOGISTICS_PS:
                    if (mOrderFee != null && mOrderFee.logisticsAmount != null) {
                        mFooterViewHolder.tvCalcDeliveryPrice.setText(Utils.getFormatSymbolMoney(mOrderFee.logisticsAmount));
                        mFooterViewHolder.layCalcDelivery.setVisibility(View.VISIBLE);
                        mFooterViewHolder.tvCalcDeliveryTitle.setText("配送费");
                    } else {
                        mFooterViewHolder.layCalcDelivery.setVisibility(View.GONE);
                    }
                    break;
                case LOGISTICS_CJKD:
                case LOGISTICS_QGKD:
                case LOGISTICS_TSKD:
                    if (mOrderFee != null && mOrderFee.logisticsAmount != null) {
                        mFooterViewHolder.tvCalcDeliveryPrice.setText(Utils.getFormatSymbolMoney(mOrderFee.logisticsAmount));
                        mFooterViewHolder.layCalcDelivery.setVisibility(View.VISIBLE);
                        mFooterViewHolder.tvCalcDeliveryTitle.setText("快递费");
                    } else {
                        mFooterViewHolder.layCalcDelivery.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
        if (mOrderFee != null && mOrderFee.riceDiscountAmount != null && mOrderFee.riceDiscountAmount > 0) {
            mFooterViewHolder.layRiceDiscount.setVisibility(View.VISIBLE);
            mFooterViewHolder.tvRiceDiscountTitle.setText("米饭优惠");
            mFooterViewHolder.tvRiceDiscount.setText(Utils.getFormatSymbolMoney(-mOrderFee.riceDiscountAmount));
        } else {
            mFooterViewHolder.layRiceDiscount.setVisibility(View.GONE);
        }
        if (mOrderFee != null && mOrderFee.discountAmount != null && mOrderFee.discountAmount > 0) {
            mFooterViewHolder.layCalcCoupon.setVisibility(View.VISIBLE);
            mFooterViewHolder.tvCalcCouponTitle.setText("粮票");
            mFooterViewHolder.tvCalcCouponPrice.setText(Utils.getFormatSymbolMoney(-mOrderFee.discountAmount));
        } else {
            mFooterViewHolder.layCalcCoupon.setVisibility(View.GONE);
        }
        mFooterViewHolder.tvCalcTotalTitle.setText("合计");
        if (mOrderFee != null && mOrderFee.payableAmount != null) {
            mFooterViewHolder.tvCalcTotalPrice.setText(Utils.getFormatSymbolMoney(mOrderFee.payableAmount));
        } else {
            mFooterViewHolder.tvCalcTotalPrice.setText(Utils.getFormatSymbolMoney(0));
        }
        mFooterViewHolder.tvCalcGoodsNum.setText("共" + mTotalGoodsCount + "份美食");
        // The header shows the coupon's negative denomination only while the coupon is usable;
        // otherwise the row is blank even though a coupon is stored.
        if (mSelectCouponInfo != null && mSelectCouponInfo.denomination != null && this.isCouponCanUse()) {
            mHeaderViewHolder.tvCouponInfo.setText(Utils.getFormatSymbolMoney(-mSelectCouponInfo.denomination));
        } else {
            mHeaderViewHolder.tvCouponInfo.setText("");
        }

        if (mOrderFee != null && mOrderFee.payableAmount != null) {
            tvLastMoney.setText(Utils.getFormatSymbolMoney(mOrderFee.payableAmount));
        } else {
            tvLastMoney.setText(Utils.getFormatSymbolMoney(0));
        }
    }

    /**
     * True when coupon, its use condition, the fee and its total are all present and the total
     * reaches the condition; for example total 1800 with condition 2000 gives false.
     */
    private boolean isCouponCanUse() {
        if (mSelectCouponInfo != null && mSelectCouponInfo.useCondition != null && mOrderFee != null && mOrderFee.totalAmount != null && (mOrderFee.totalAmount >= mSelectCouponInfo.useCondition)) {
            return true;
        }
        return false;
    }

    /**
     * Same test with the pending price change added; for example total 1800 plus 300 reaches a
     * condition of 2000, so a coupon that did not apply before is sent.
     */
    private boolean isCouponCanUseForCalc(int clacPrice) {
        if (mSelectCouponInfo != null && mSelectCouponInfo.useCondition != null && mOrderFee != null && mOrderFee.totalAmount != null && (mOrderFee.totalAmount + clacPrice >= mSelectCouponInfo.useCondition)) {
            return true;
        }
        return false;
    }

    /**
     * Runs the count first because setGoodRiceAndCalc prints mTotalGoodsCount.
     */
    private void refreshMoneyAndTip() {
        this.setMoneyAndCount();
        this.setGoodRiceAndCalc();
    }

    /**
     * Merges a server goods list into mOrderGoodsListInfo, which must already be loaded.
     * refreshAll replaces the whole list; otherwise only rows whose ids match are replaced in
     * place and new ids are ignored. Afterwards the adapter list aliases that list and the rice
     * row is appended or updated.
     */
    private void resetGoodsList(OrderGoodsListInfo newOrderGoodsListInfo, boolean refreshAll) {
        if (refreshAll) {
            mOrderGoodsListInfo.goodsList = newOrderGoodsListInfo.goodsList;
        } else {
            for (int i = 0; i < mOrderGoodsListInfo.goodsList.size(); i++) {
                for (int j = 0; j < newOrderGoodsListInfo.goodsList.size(); j++) {
                    if ((mOrderGoodsListInfo.goodsList.get(i).goodsId).equals(newOrderGoodsListInfo.goodsList.get(j).goodsId)) {
                        mOrderGoodsListInfo.goodsList.set(i, newOrderGoodsListInfo.goodsList.get(j));
                    }
                }
            }
        }
        mAdapterGoodsList = mOrderGoodsListInfo.goodsList;
        this.addRiceToList();
    }

    // attr 4 marks the rice item
    private boolean isRiceAtLast() {
        // Only the last row is checked; an empty or null list, or a null attr, gives false.
        if (mAdapterGoodsList != null && mAdapterGoodsList.size() > 0) {
            OrderGoodsInfo info = mAdapterGoodsList.get(mAdapterGoodsList.size() - 1);
            if (info.attr != null && 4 == info.attr) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors mGoodsRice into the last row, reusing it if it is already rice and appending a new
     * row otherwise, so the list holds at most one rice row from this method. goodsStock -1 makes
     * refreshData take dayLimit as the limit; CalcOrderAmoutCallback later replaces it with the
     * server's rice count.
     */
    private void addRiceToList() {
        if (mGoodsRice != null && mAdapterGoodsList != null) {
            OrderGoodsInfo info;
            if (isRiceAtLast()) {
                info = mAdapterGoodsList.get(mAdapterGoodsList.size() - 1);
            } else {
                info = new OrderGoodsInfo();
                mAdapterGoodsList.add(info);
            }
            info.goodsId = mGoodsRice.goodsId;
            info.name = mGoodsRice.name;
            info.mainPic = mGoodsRice.mainPic;
            info.attr = mGoodsRice.attr;
            info.price = mGoodsRice.price;
            info.dayLimit = mGoodsRice.dayLimit;
            info.count = mGoodsRice.count;
            info.checkCode = 0;
            info.goodsStock = -1;
            info.unitComment = "份";
        }
    }

    /**
     * Applies server goods, recomputes each row's limit, pushes current prices into the cart,
     * redraws shop name, gifts and totals, and sets a new adapter on the list. Rows with a
     * non-negative goodsStock are limited by stock, others by dayLimit.
     */
    final void refreshData(OrderGoodsListInfo goodListInfo, boolean refreshAll) {
        this.resetGoodsList(goodListInfo, refreshAll);
        for (int i = 0; i < mAdapterGoodsList.size(); i++) {
            OrderGoodsInfo info = mAdapterGoodsList.get(i);
            if (info.goodsStock >= 0) {
                info.limitCount = Utils.calcCountLimit(info.count, info.goodsStock, info.activityGoodsVO);
            } else {
                info.limitCount = Utils.calcCountLimit(info.count, info.dayLimit, info.activityGoodsVO);
            }
        }
        List<ShopCarInfo> arrShopCarInfo = new ArrayList<ShopCarInfo>();
        arrShopCarInfo.addAll(mAdapterGoodsList);
        ShopCarService.getInstance(null).resetGoodsListPriceToShopCar(mShopId, arrShopCarInfo);

        mHeaderViewHolder.tvShopName.setText(mOrderGoodsListInfo.shopName);

        this.refreshGiveawayCount();
        this.refreshMoneyAndTip();

        mBuyerOrderAdapter = new BuyerOrderAdapter(this, this, mAdapterGoodsList, mShopId);
        listviewOrderGoods.setAdapter(mBuyerOrderAdapter);

        // safeStatus comes from the stored mOrderGoodsListInfo, which only the initial query sets,
        // while the description comes from the passed response; an empty description keeps the
        // earlier text.
        if (mOrderGoodsListInfo.safeStatus) {
            if (!TextUtils.isEmpty(goodListInfo.insuranceDesc)) {
                mFooterViewHolder.tvInsuranceDesc.setText(goodListInfo.insuranceDesc);
            }
            mFooterViewHolder.layInsuranceForOrder.setVisibility(View.VISIBLE);
        } else {
            mFooterViewHolder.layInsuranceForOrder.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the delivery selector only when the server offers more than one type, and gives each
     * offered type a button with its enum as tag and its name as text. If several types are marked
     * default, each is shown selected and the last one becomes mSelectLogisticsEnum.
     */
    private void getDefaultDeliveryType() {
        if (mOrderGoodsListInfo.logisticsTypes != null) {
            if (1 == mOrderGoodsListInfo.logisticsTypes.size()) {
                mHeaderViewHolder.laySelectDelivery.setVisibility(View.GONE);
            } else {
                mHeaderViewHolder.laySelectDelivery.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < mOrderGoodsListInfo.logisticsTypes.size(); i++) {
                OrderLogisticsType logisticsType = mOrderGoodsListInfo.logisticsTypes.get(i);
                LogisticsEnum logisticsEnum = LogisticsEnum.createWithCode(logisticsType.type);
                MSButton btn = mArrBtn.get(i);
                btn.setVisibility(View.VISIBLE);
                btn.setTag(logisticsEnum);
                btn.setText(logisticsType.name);
                if (mOrderGoodsListInfo.logisticsTypes.get(i).isDefault) {
                    btn.setSelected(true);
                    mSelectLogisticsEnum = logisticsEnum;
                    this.refreshDevliveryUI();
                    this.refreshDateTimeUI();
                }
            }
        }
    }

    /**
     * Takes the last schedule entry marked checked as the starting date index. It sets only the
     * index, not mShopScheduleInfo, so the date row stays empty until the user picks a date.
     */
    private void getDefaultSelectData() {
        if (mOrderGoodsListInfo != null && mOrderGoodsListInfo.scheduleList != null) {
            for (int i = 0; i < mOrderGoodsListInfo.scheduleList.size(); i++) {
                if (mOrderGoodsListInfo.scheduleList.get(i).checked) {
                    mScheduleDataIndex = i;
                }
            }
        }
    }

    /**
     * Recomputes free items for buy-gift rows that are in the cart, using the cart's ordered count
     * for each.
     */
    private void refreshGiveawayCount() {
        if (mAdapterGoodsList != null) {
            for (int i = 0, len = mAdapterGoodsList.size(); i < len; i++) {
                OrderGoodsInfo info = mAdapterGoodsList.get(i);
                ActivityGoodsShowInfo activityGoodsShowInfo = info.activityGoodsVO;
                if (activityGoodsShowInfo != null && activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_BUY_GIFTS.getCode())) {
                    if (ShopCarService.getInstance(null).isOrderGoods(mShopId, info.goodsId)) {
                        Utils.checkAndSetGiveawayCount(this, activityGoodsShowInfo, ShopCarService.getInstance(null).getGoodsOrderNum(mShopId, info.goodsId), false, false);
                    }
                }
            }
        }
    }

    /**
     * True when any activity row has a count from 1 up to its limit; the result is passed to the
     * payment screen.
     */
    final boolean hasActivityGoods() {
        if (mAdapterGoodsList != null) {
            for (int i = 0, len = mAdapterGoodsList.size(); i < len; i++) {
                OrderGoodsInfo info = mAdapterGoodsList.get(i);
                if (info.activityGoodsVO != null && info.count > 0 && info.count <= info.limitCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows a non-cancelable dialog with the server's alert. Both buttons close this screen; only
     * the pay button opens payment, with the activity flag, the business type and 0.
     */
    private void userFirstPayAlert(final OrderGoodsListInfo orderGoodsListInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(orderGoodsListInfo.alertTitle)) {
            builder.setTitle(orderGoodsListInfo.alertTitle);
        }
        if (!TextUtils.isEmpty(orderGoodsListInfo.alertDetail)) {
            builder.setMessage(orderGoodsListInfo.alertDetail);
        }
        builder.setPositiveButton("付款", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                UmengAnalyticsHelper.umengEvent("order_to_pay");
                ContextTools.goToPayOrderActivity(BuyerOrderActivity.this, orderGoodsListInfo, BuyerOrderActivity.this.hasActivityGoods(), mProductBiz, 0);
                dialog.dismiss();
                BuyerOrderActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                BuyerOrderActivity.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }


    /**
     * Stores the address in the slot for the current delivery type; with no type selected it is
     * dropped.
     */
    private void setDeliveryInfo(LogisticsInfo logInfo) {
        if (mSelectLogisticsEnum != null) {
            switch (mSelectLogisticsEnum) {
                case LOGISTICS_ZT:
                    this.mZtLogisticsInfo = logInfo;
                    break;
                case LOGISTICS_PS:
                    this.mPsLogisticsInfo = logInfo;
                    break;
                case LOGISTICS_CJKD:
                case LOGISTICS_QGKD:
                case LOGISTICS_TSKD:
                    this.mKdLogisticsInfo = logInfo;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True only when mProductBiz is set and equals 2; null gives false.
     */
    private boolean isLunchOrder() {
        if (mProductBiz == null || 2 != mProductBiz) {
            return false;
        }
        return true;
    }

    /**
     * Returns the address slot for the current type, or null when no type is selected or the slot
     * is empty. The pickup slot starts from the query's pickSelfAddress; the others are filled
     * only by the address screen.
     */
    private LogisticsInfo getLogisticsInfo() {
        LogisticsInfo logInfo = null;
        if (mSelectLogisticsEnum != null) {
            switch (mSelectLogisticsEnum) {
                case LOGISTICS_ZT:
                    logInfo = this.mZtLogisticsInfo;
                    break;
                case LOGISTICS_PS:
                    logInfo = this.mPsLogisticsInfo;
                    break;
                case LOGISTICS_CJKD:
                case LOGISTICS_QGKD:
                case LOGISTICS_TSKD:
                    logInfo = this.mKdLogisticsInfo;
                    break;
                default:
                    break;
            }
        }
        return logInfo;
    }

    // attr 2 is a dish, attr 4 is rice
    private void resetRiceCount() {
        // Runs only when rice, its count, the fee and its rice count exist. The day limit follows
        // the server rice count. A dish change moves rice with it until the rice stepper is first
        // touched: an add raises rice up to the limit, a removal lowers it only while it exceeds
        // the dish total. For example limit 5, rice 3, dishes now 2 gives rice 2. A rice change
        // moves it between 0 and the limit.
        if (mGoodsRice != null && mGoodsRice.count != null && mOrderFee != null && mOrderFee.riceCount != null) {
            mGoodsRice.dayLimit = mOrderFee.riceCount;
            if (mLastClacInfo != null) {
                if (2 == mLastClacInfo.attr) {
                    if (!mHasClickRice) {
                        if (mLastIsAdd) {
                            if (mGoodsRice.count < mOrderFee.riceCount) {
                                mGoodsRice.count = mGoodsRice.count + 1;
                            }
                        } else {
                            int dishesCount = this.getDishesCount();
                            if (mGoodsRice.count > dishesCount) {
                                mGoodsRice.count = mGoodsRice.count - 1;
                            }
                        }
                    }
                } else if (4 == mLastClacInfo.attr) {
                    mHasClickRice = true;
                    if (mLastIsAdd) {
                        if (mGoodsRice.count < mOrderFee.riceCount) {
                            mGoodsRice.count = mGoodsRice.count + 1;
                        }
                    } else {
                        if (mGoodsRice.count > 0) {
                            mGoodsRice.count = mGoodsRice.count - 1;
                        }
                    }
                }
                // Cleared so that later calls, such as from calcOrderAmout paths, do not apply the
                // same change again.
                mLastClacInfo = null;
            }
        }
    }

    /**
     * Sums the counts of every row whose attr is 2; rows with a null attr are skipped.
     */
    private int getDishesCount() {
        int count = 0;
        if (mAdapterGoodsList != null && mAdapterGoodsList.size() > 0) {
            for (OrderGoodsInfo info : mAdapterGoodsList) {
                if (info.attr != null && 2 == info.attr) {
                    count += info.count;
                }
            }
        }
        return count;
    }


    /**
     * Binds the header views; initUI creates it once from the inflated header.
     */
    public static final class HeaderViewHolder {
        @InjectView(R.id.tv_shop_name)
        MSTextView tvShopName;

        @InjectView(R.id.tv_delivery_way_title)
        MSTextView tvDeliveryWayTitle;
        @InjectView(R.id.btn_1)
        MSButton btn1;
        @InjectView(R.id.btn_2)
        MSButton btn2;
        @InjectView(R.id.btn_3)
        MSButton btn3;
        @InjectView(R.id.imv_more1)
        ImageView imvMore1;
        @InjectView(R.id.lay_select_delivery)
        LinearLayout laySelectDelivery;
        @InjectView(R.id.lay_deliver_way)
        RelativeLayout layDeliverWay;
        @InjectView(R.id.tv_name)
        MSTextView tvName;
        @InjectView(R.id.tv_phone)
        MSTextView tvPhone;
        @InjectView(R.id.lay_namephone)
        FrameLayout layNamephone;
        @InjectView(R.id.tv_address)
        MSTextView tvAddress;

        @InjectView(R.id.tv_deliver_date_title)
        MSTextView tvDeliverDateTitle;
        @InjectView(R.id.imv_more2)
        ImageView imvMore2;
        @InjectView(R.id.lay_deliver_date)
        RelativeLayout layDeliverDate;
        @InjectView(R.id.tv_deliver_date)
        MSTextView tvDeliverDate;

        @InjectView(R.id.tv_requirement_way_title)
        MSTextView tvRequirementWayTitle;
        @InjectView(R.id.imv_more3)
        ImageView imvMore3;
        @InjectView(R.id.lay_requirement_way)
        RelativeLayout layRequirementWay;
        @InjectView(R.id.tv_requirement_way)
        MSTextView tvRequirementWay;

        @InjectView(R.id.tv_coupon_title)
        MSTextView tvCouponTitle;
        @InjectView(R.id.tv_coupon_info)
        TextView tvCouponInfo;
        @InjectView(R.id.imv_more4)
        ImageView imvMore4;
        @InjectView(R.id.lay_select_coupon)
        RelativeLayout laySelectCoupon;
        @InjectView(R.id.lay_total_calc)
        RelativeLayout layTotalCalc;

        HeaderViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Binds the footer views; initUI creates it once from the inflated footer.
     */
    public static final class FooterViewHolder {
        @InjectView(R.id.lay_insurance_for_order)
        View layInsuranceForOrder;
        @InjectView(R.id.imv_insurance_icon)
        ImageView imvInsuranceIcon;
        @InjectView(R.id.tv_insurance_desc)
        MSTextView tvInsuranceDesc;
        @InjectView(R.id.tv_insurance_introduce)
        MSTextView tvInsuranceIntroduce;

        @InjectView(R.id.lay_calc_delivery)
        FrameLayout layCalcDelivery;
        @InjectView(R.id.tv_calc_delivery_title)
        TextView tvCalcDeliveryTitle;
        @InjectView(R.id.tv_calc_delivery_price)
        TextView tvCalcDeliveryPrice;

        @InjectView(R.id.lay_rice_discount)
        FrameLayout layRiceDiscount;
        @InjectView(R.id.tv_rice_discount_title)
        TextView tvRiceDiscountTitle;
        @InjectView(R.id.tv_rice_discount)
        TextView tvRiceDiscount;

        @InjectView(R.id.lay_calc_coupon)
        FrameLayout layCalcCoupon;
        @InjectView(R.id.tv_calc_coupon_title)
        TextView tvCalcCouponTitle;
        @InjectView(R.id.tv_calc_coupon_price)
        TextView tvCalcCouponPrice;

        @InjectView(R.id.lay_calc_total)
        FrameLayout layCalcTotal;
        @InjectView(R.id.tv_calc_total_title)
        TextView tvCalcTotalTitle;
        @InjectView(R.id.tv_calc_total_price)
        TextView tvCalcTotalPrice;
        @InjectView(R.id.tv_calc_goods_num)
        MSTextView tvCalcGoodsNum;

        @InjectView(R.id.lay_calc_info)
        LinearLayout layCalcInfo;


        FooterViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Inner class, so its handlers read and write the activity's fields directly; every handler
     * skips its work if the activity is finishing.
     */
    public class QueryOrderInfoBeforePlaceOrderCallback extends ApiUICallback {

        public QueryOrderInfoBeforePlaceOrderCallback(Context context) {
            super(context);
        }

        /**
         * On success stores goods, fee, rice, coupon and pickup address, then picks the default
         * date index and delivery type before refreshData, because refreshData and the later
         * redraws read those choices. On a server-side refusal it shows a non-cancelable alert
         * that closes the screen.
         */
        @Override
        public void onSuccess(ApiResponse response, Object tag, Object result) {
            super.onSuccess(response, tag, result);
            if (!BuyerOrderActivity.this.isFinishing()) {
                BuyerOrderActivity.this.hideLoadingDialog();
                OrderGoodsListInfo orderGoodInfo = (OrderGoodsListInfo) result;
                if (orderGoodInfo != null) {
                    if (orderGoodInfo.success) {
                        mOrderGoodsListInfo = orderGoodInfo;
                        mOrderFee = mOrderGoodsListInfo.orderFee;
                        mGoodsRice = mOrderGoodsListInfo.goodsRice;
                        mSelectCouponInfo = mOrderGoodsListInfo.couponInfo;
                        mZtLogisticsInfo = mOrderGoodsListInfo.pickSelfAddress;
                        BuyerOrderActivity.this.getDefaultSelectData();
                        BuyerOrderActivity.this.getDefaultDeliveryType();
                        BuyerOrderActivity.this.refreshData(orderGoodInfo, true);
                        BuyerOrderActivity.this.refreshDevliveryUI();
                        BuyerOrderActivity.this.calcOrderAmout(0);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BuyerOrderActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle(orderGoodInfo.alertTitle);
                        builder.setMessage(orderGoodInfo.alertDetail);
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page", "e_create_order_conform", "" + (mShopId == null ? "" : mShopId), null, "0"));
                                dialog.dismiss();
                                BuyerOrderActivity.this.finish();
                            }
                        });
                        builder.create().show();
                    }
                    // Runs for both branches; after a refusal no adapter exists, so the button
                    // ends up disabled.
                    BuyerOrderActivity.this.checkOrderBtnEnable();
                }
            }
        }

        /**
         * Only hides the loading dialog; the screen keeps whatever it showed.
         */
        @Override
        public void onFailed(ApiResponse response, Object tag) {
            super.onFailed(response, tag);
            if (!BuyerOrderActivity.this.isFinishing()) {
                BuyerOrderActivity.this.hideLoadingDialog();
            }
        }
    }

    /**
     * Handles the validation result. Success replaces the fee and redraws all goods. A lunch order
     * with check code 37 gets a non-cancelable alert that closes the screen. Any other response
     * still replaces the fee and goods list.
     */
    public class CheckBeforePlaceOrderCallback extends ApiUICallback {
        public CheckBeforePlaceOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object tag, Object result) {
            super.onSuccess(response, tag, result);
            // Results that are not OrderGoodsListInfo are ignored, leaving the loading dialog up
            // until the activity finishes.
            if (!BuyerOrderActivity.this.isFinishing() && result instanceof OrderGoodsListInfo) {
                BuyerOrderActivity.this.hideLoadingDialog();
                try {
                    OrderGoodsListInfo orderGoodInfo = (OrderGoodsListInfo) result;
                    if (orderGoodInfo.success) {
                        mOrderFee = orderGoodInfo.orderFee;
                        BuyerOrderActivity.this.refreshData(orderGoodInfo, true);
                        BuyerOrderActivity.this.checkOrderBtnEnable();
                    } else if (BuyerOrderActivity.this.isLunchOrder() && orderGoodInfo.checkCode != null && 37 == orderGoodInfo.checkCode) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(BuyerOrderActivity.this);
                        builder.setCancelable(false);
                        builder.setTitle(orderGoodInfo.alertTitle);
                        builder.setMessage(orderGoodInfo.alertDetail);
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                BuyerOrderActivity.this.finish();
                            }
                        });
                        builder.create().show();
                    } else {
                        //如果返回对象存在，则无论成功与失败，都刷新一次
                        mOrderFee = orderGoodInfo.orderFee;
                        BuyerOrderActivity.this.refreshData(orderGoodInfo, true);
                        BuyerOrderActivity.this.checkOrderBtnEnable();
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object tag) {
            super.onFailed(response, tag);
            if (!BuyerOrderActivity.this.isFinishing()) {
                BuyerOrderActivity.this.hideLoadingDialog();
            }
        }
    }

    /**
     * Handles the submit result. hasValidGoods is computed up front because the dialog listeners
     * use it later to decide between refreshing the list and closing the screen.
     */
    public class PlaceOrderCallback extends ApiUICallback {
        public PlaceOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object tag, Object result) {
            super.onSuccess(response, tag, result);
            if (!BuyerOrderActivity.this.isFinishing()) {
                BuyerOrderActivity.this.hideLoadingDialog();
                try {
                    final OrderGoodsListInfo orderGoodsListInfo = (OrderGoodsListInfo) result;
                    if (orderGoodsListInfo != null) {
                        final boolean hasValidGoods = orderGoodsListInfo.goodsList != null && orderGoodsListInfo.goodsList.size() > 0;
                        if (orderGoodsListInfo.success) {
                            MsSdkLog.d(TAG, "================PlaceOrderCallback success");
                            // With no alert text or no order id the screen goes straight to
                            // payment and closes; only when both exist is the alert shown first.
                            if (TextUtils.isEmpty(orderGoodsListInfo.alertDetail) || TextUtils.isEmpty(orderGoodsListInfo.orderId)) {
                                UmengAnalyticsHelper.umengEvent("order_to_pay");
                                ContextTools.goToPayOrderActivity(BuyerOrderActivity.this, orderGoodsListInfo, BuyerOrderActivity.this.hasActivityGoods(), mProductBiz, 0);
                                BuyerOrderActivity.this.finish();
                            } else {
                                BuyerOrderActivity.this.userFirstPayAlert(orderGoodsListInfo);
                            }
                            MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page", "e_create_order_conform", "" + (mShopId == null ? "" : (mShopId + "")), null, "1"));
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(BuyerOrderActivity.this);
                            builder.setCancelable(false);
                            builder.setTitle(orderGoodsListInfo.alertTitle);
                            builder.setMessage(orderGoodsListInfo.alertDetail);
                            // The confirm button appears only for warnings on the goods business
                            // type; it resubmits with ignoreWarn true.
                            if (orderGoodsListInfo.hasWarning && mProductBiz.equals(ProductBizTypeEnum.TYPE_ORDER_GOODS.getCode())) {
                                builder.setPositiveButton("确认下单", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        BuyerOrderActivity.this.placeOrder(true);
                                    }
                                });
                            }

                            // Check code 9 and unlisted codes refresh the list from the response
                            // when it still has goods and close the screen otherwise; they differ
                            // only in the button label. Code 21 just closes the dialog and leaves
                            // the screen as it was.
                            if (orderGoodsListInfo.checkCode != null && 9 == orderGoodsListInfo.checkCode) {
                                builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (hasValidGoods) {
                                            mOrderFee = orderGoodsListInfo.orderFee;
                                            BuyerOrderActivity.this.refreshData(orderGoodsListInfo, true);
                                            BuyerOrderActivity.this.checkOrderBtnEnable();
                                        } else {
                                            BuyerOrderActivity.this.finish();
                                        }
                                    }
                                });
                            } else if (orderGoodsListInfo.checkCode != null && 21 == orderGoodsListInfo.checkCode) {
                                builder.setNegativeButton("返回修改", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                builder.setNegativeButton("返回修改", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (hasValidGoods) {
                                            mOrderFee = orderGoodsListInfo.orderFee;
                                            //如果返回对象存在，则无论成功与失败，都刷新一次
                                            BuyerOrderActivity.this.refreshData(orderGoodsListInfo, true);
                                            BuyerOrderActivity.this.checkOrderBtnEnable();
                                        } else {
                                            BuyerOrderActivity.this.finish();
                                        }
                                    }
                                });
                            }
                            builder.create().show();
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
            if (!BuyerOrderActivity.this.isFinishing()) {
                BuyerOrderActivity.this.hideLoadingDialog();
            }
        }
    }

    /**
     * Applies a recalculated fee, updates the rice row's stock, redraws totals and the list, and
     * shows tips and the rice-limit toast. There is no onFailed override because calcOrderAmout
     * shows no loading dialog.
     */
    public class CalcOrderAmoutCallback extends ApiUICallback {
        public CalcOrderAmoutCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object tag, Object result) {
            super.onSuccess(response, tag, result);
            if (!BuyerOrderActivity.this.isFinishing()) {
                try {
                    OrderFee orderFee = (OrderFee) result;
                    if (orderFee != null) {
                        mOrderFee = orderFee;

                        // The rice row's stock becomes the server rice count when non-negative, or
                        // -1 otherwise, which refreshData later reads as no stock limit.
                        if (isRiceAtLast()) {
                            OrderGoodsInfo riceOrderGoodsInfo = mAdapterGoodsList.get(mAdapterGoodsList.size() - 1);
                            if (mOrderFee != null && mOrderFee.riceCount != null && mOrderFee.riceCount >= 0) {
                                riceOrderGoodsInfo.goodsStock = mOrderFee.riceCount;
                            } else {
                                riceOrderGoodsInfo.goodsStock = -1;
                            }
                        }

                        BuyerOrderActivity.this.refreshMoneyAndTip();
                        // mBuyerOrderAdapter exists here because calcOrderAmout only sends
                        // requests once mAdapterGoodsList is filled, which happens in refreshData
                        // just before the adapter is created.
                        mBuyerOrderAdapter.notifyDataSetChanged();
                        // Tips and the limit toast only follow an add. The limit toast fires once
                        // when rice reaches the server count; for example with limit 3, reaching 3
                        // shows it, further adds at 3 do not, and dropping to 2 clears the flag
                        // below so the next climb to 3 shows it again.
                        if (mLastIsAdd) {
                            if (!TextUtils.isEmpty(mOrderFee.tips)) {
                                BuyerOrderActivity.this.showSuccessMessage(mOrderFee.tips);
                            }
                            if (mGoodsRice != null && mGoodsRice.count != null && mOrderFee != null && mOrderFee.riceCount != null && !mRiceHasLimit && mGoodsRice.count.equals(mOrderFee.riceCount)) {
                                BuyerOrderActivity.this.showFailedMessage("已到达可点米饭上限");
                                mRiceHasLimit = true;
                            }
                        }
                        if (mGoodsRice != null && mGoodsRice.count != null && mOrderFee != null && mOrderFee.riceCount != null && (mGoodsRice.count < mOrderFee.riceCount)) {
                            mRiceHasLimit = false;
                        }
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }
}
