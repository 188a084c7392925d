/*
 * Runs after a successful payment and shows the order's paid amount, with buttons to contact the
 * seller, open the order detail or go back to the main screen. onCreate reads the shop id, order
 * JSON, product type code and coupon JSON from the intent extras and parses the JSON with
 * fastjson. Depending on that data it may start a share-bonus request, whose GetShareBonusCallback
 * later opens a popup, and it schedules a coupon prompt. It then removes the shop from the
 * shopping cart. initUI and onClick both read the parsed order and product type that onCreate
 * stores in fields, so they depend on onCreate having filled them first.
 */
package com.dorsarex.ui.Order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.ProductBizTypeEnum;
import com.dorsarex.bizenum.ShareBonusTypeEnum;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.ShareBonusInfo;
import com.dorsarex.model.lunch.CouponPromptTemp;
import com.dorsarex.service.AccountService;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomOrderSubmittedView;
import com.umeng.analytics.MobclickAgent;

public class PaySubmitActivity extends AppStatusActivity implements View.OnClickListener {

    private static final String TAG = "OrderSubmitActivity";
    /**
     * Passed to both MobclickAgent.onPageStart and onPageEnd, so the two calls carry the same name
     * and pair up for this page.
     */
    private static final String UM_PAGE_NAME = "placeorder_success";

    private CustomOrderSubmittedView mSubmittedView = null;
    private Button mBtnOrderDetails = null;
    private Button mBtnContineToFeed = null;

    /**
     * Shop whose cart entry is removed at the end of onCreate; when the extra is absent it stays
     * null and the cart is left as it is.
     */
    private Long mShopId = null;
    /**
     * Parsed from mJsonString; when no order JSON arrives it stays null, so initUI shows no amount
     * and the contact button does nothing.
     */
    private OrderGoodsListInfo mOrderGoodsListInfo = null;

    /**
     * Cleared after the first onResume, so the "order_suc" event is sent once per instance and not
     * again when the user returns from the coupon, share or bonus screens.
     */
    private boolean mIsFirstResume = true;
    /**
     * Keeps 1 when the extra is missing; onCreate turns it into mProductBizTypeEnum, which initUI
     * and onClick compare against TYPE_ORDER_GOODS.
     */
    private int mProductBiz = 1;
    private ProductBizTypeEnum mProductBizTypeEnum = null;

    // 优惠券
    CouponPromptTemp mCouponPromptTemp = null;

    // 传递参数
    private String mCouponPromptTempJson = null;
    private String mJsonString = null;

    // 分享红包
    private boolean mNeedShareBonus = false;
    /**
     * Filled only by GetShareBonusCallback after the server answers with data.
     */
    private ShareBonusInfo mShareBonusInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before initUI, because initUI looks up views by id.
        setContentView(R.layout.activity_order_submit);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("key_intent_shop_id") != null) {
                    // The extra must hold a Long; any other boxed type would throw
                    // ClassCastException on this cast.
                    mShopId = (Long) bundle.get("key_intent_shop_id");
                }
                if (bundle.get("key_intent_goto_submit_order_obj_id") != null) {
                    mJsonString = (String) bundle.get("key_intent_goto_submit_order_obj_id");
                }

                if (mJsonString != null) {
                    // The parsed object is used on the next line, where needShareBonus decides
                    // whether a bonus is requested.
                    mOrderGoodsListInfo = JSON.parseObject(mJsonString, OrderGoodsListInfo.class);

                    // 支付成功获取红包
                    mNeedShareBonus = mOrderGoodsListInfo.needShareBonus;
                    // A request is sent only when the order is flagged and has a non-empty order
                    // id; the answer comes back later on GetShareBonusCallback, not here.
                    if (mNeedShareBonus && !TextUtils.isEmpty(mOrderGoodsListInfo.orderId)) {
                        ApiClient.getShareBonus(this, mOrderGoodsListInfo.orderId, ShareBonusTypeEnum.AT_PAY_SUBMIT.getCode(), new GetShareBonusCallback());
                    }
                }

                if (bundle.get("key_intent_product_biz") != null) {
                    mProductBiz = bundle.getInt("key_intent_product_biz", 1);
                }
                // The lookup runs even when no product extra was given, so the default code 1 also
                // yields an enum value.
                mProductBizTypeEnum = ProductBizTypeEnum.createWithCode(mProductBiz);

                if (bundle.get("key_intent_goto_submit_order_coupon_id") != null) {
                    mCouponPromptTempJson = (String) bundle.get("key_intent_goto_submit_order_coupon_id");
                }

                if (mCouponPromptTempJson != null) {
                    // The coupon prompt is scheduled only when the JSON parses to a non-null
                    // object.
                    mCouponPromptTemp = JSON.parseObject(mCouponPromptTempJson, CouponPromptTemp.class);
                    if (mCouponPromptTemp != null) {
                        // 延时显示优惠券提示
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ContextTools.goToCouponPromptActivity(PaySubmitActivity.this, mCouponPromptTemp);
                            }
                        }, 200);
                    }
                }
            }
        }

        // Must run after the extras are read, because it uses mProductBizTypeEnum and
        // mOrderGoodsListInfo.
        initUI();

        // The cart is cleared only when a shop id came with the intent.
        if (mShopId != null) {
            // 清除购物车
            ShopCarService.getInstance(null).removeShopFromShopCar(mShopId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Page and session tracking; onPause makes the matching onPageEnd and onPause calls.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);

        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent("order_suc");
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
     * Wires the action bar, the summary view and the two bottom buttons to this activity's
     * onClick, and sets the titles.
     */
    private void initUI() {

        View actionBarView = findViewById(R.id.order_submit_actionbar);

        //view title
        View backButton = actionBarView.findViewById(R.id.actionbar_btn_back);
        backButton.setOnClickListener(this);
        TextView titleTextView = (TextView) actionBarView.findViewById(R.id.actionbar_tv_title);
        titleTextView.setText("付款成功");

        //right text button
        TextView rightView = (TextView) actionBarView.findViewById(R.id.actionbar_right_text_btn);
        rightView.setVisibility(View.VISIBLE);
        // The same product type test picks which branch onClick takes for this button, so the
        // label and the contact action stay in step.
        if (mProductBizTypeEnum.equals(ProductBizTypeEnum.TYPE_ORDER_GOODS)) {
            rightView.setText("联系私厨");
        } else {
            rightView.setText("联系家厨");
        }
        rightView.setOnClickListener(this);

        mSubmittedView = (CustomOrderSubmittedView) findViewById(R.id.v_order_submit);

        mBtnOrderDetails = (Button) findViewById(R.id.btn_order_details);
        mBtnOrderDetails.setOnClickListener(this);

        mBtnContineToFeed = (Button) findViewById(R.id.btn_continue_to_feed);
        mBtnContineToFeed.setOnClickListener(this);

        mSubmittedView.setTitle("付款成功");

        // The amount is set only when both the order and payableAmount are present; otherwise the
        // view keeps whatever it shows by default.
        if (mOrderGoodsListInfo != null && mOrderGoodsListInfo.payableAmount != null) {
            mSubmittedView.setMoney(mOrderGoodsListInfo.payableAmount);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order_submit, menu);
        // Returning true keeps the inflated menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here and does nothing else.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void doBack() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view id; ids with no case fall through to default and are ignored.
        int id = v.getId();
        switch (id) {
            case R.id.actionbar_btn_back:
                // Back closes this screen directly rather than going through doBack.
                finish();
                break;

            case R.id.actionbar_right_image_btn:
                // Before the share screen opens, shareTemp is changed in place: inBottom is set
                // false and promptInfo is set from a string resource. Two analytics events are
                // then sent.
                if (mOrderGoodsListInfo != null && mOrderGoodsListInfo.shareTemp != null) {
                    mOrderGoodsListInfo.shareTemp.inBottom = false;
                    mOrderGoodsListInfo.shareTemp.promptInfo = this.getString(R.string.order_success_sahre_message);
                    ContextTools.goToShareActivity(this, mOrderGoodsListInfo.shareTemp);

                    UmengAnalyticsHelper.umengEvent("order_suc_share");
                    UmengAnalyticsHelper.umengEvent("share");
                }
                break;

            case R.id.actionbar_right_text_btn:

                // For TYPE_ORDER_GOODS, an IM-or-call alert is shown when both the order and the
                // account support IM and sellerId is known. If either side lacks IM, contactPhone
                // is dialed, or else the contact's phone. For other types only contactPhone is
                // used, through showCallConcact. In every branch, an empty phone number shows
                // nothing.
                if (mOrderGoodsListInfo != null) {
                    if (mProductBizTypeEnum.equals(ProductBizTypeEnum.TYPE_ORDER_GOODS)) {
                        AccountService accountService = AccountService.getAccountService(null);
                        // Both the order and the current account must report IM support before the
                        // chat option is offered.
                        if (mOrderGoodsListInfo.hasIM() && accountService.hasIM()) {
                            // 聊天拨号
                            if (mOrderGoodsListInfo.sellerId != null) {
                                ContextTools.showIMConcactAlert(this, mOrderGoodsListInfo.contact.getPhoneNumber(), mOrderGoodsListInfo.getIMUsername()
                                        , Utils.getIMSingleChatParams(this, mOrderGoodsListInfo.sellerId, mOrderGoodsListInfo.getUserIcon(), mOrderGoodsListInfo.getNickName()), null);
                            }
                        } else {
                            // 直接拨号
                            String concactPhone = mOrderGoodsListInfo.contactPhone;
                            if (!TextUtils.isEmpty(concactPhone)) {
                                ContextTools.showConcactAlert(this, concactPhone, true);
                            } else if (mOrderGoodsListInfo.contact != null) {
                                concactPhone = mOrderGoodsListInfo.contact.getPhoneNumber();
                                if (!TextUtils.isEmpty(concactPhone)) {
                                    ContextTools.showConcactAlert(this, concactPhone, true);
                                }
                            }
                        }
                    } else {
                        // 直接拨号
                        String concactPhone = mOrderGoodsListInfo.contactPhone;
                        if (!TextUtils.isEmpty(concactPhone)) {
                            ContextTools.showCallConcact(this, concactPhone);
                        }
                    }
                }
                break;

            case R.id.btn_order_details:
                //进入订单详情 footprint: 从订单成功页进入订单详情
                ContextTools.backToOrderDetailActivity(this, mOrderGoodsListInfo.orderId, 1);
                finish();
                break;

            case R.id.btn_continue_to_feed:
                //footprint: 订单成功页-继续购物
                ContextTools.backToMainActivity(this);
                break;

            default:
                break;
        }
    }

    //------------UI CALLBACK---------------------

    /**
     * 获取分享红包
     */
    public class GetShareBonusCallback extends ApiUICallback {

        @Override
        public void onSuccess(ApiResponse response, Object requestData, Object resultData) {
            super.onSuccess(response, requestData, resultData);

            // Skips the popup when the activity is already closing, for example if the user left
            // before the request finished.
            if (isFinishing()) {
                return;
            }

            if (resultData != null) {
                // resultData is expected to be a ShareBonusInfo; the popup opens only when its
                // isShow flag is true.
                mShareBonusInfo = (ShareBonusInfo) resultData;

                if (mShareBonusInfo.isShow) {

                    ContextTools.goToPopSahreBonus(PaySubmitActivity.this, mShareBonusInfo);

                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object requestData) {
            // Failure only goes to the base callback; no message or popup is shown here.
            super.onFailed(response, requestData);
        }
    }
}
