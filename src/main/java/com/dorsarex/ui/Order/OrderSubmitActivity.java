/*
 * Order-submitted screen. onCreate reads the shop id, pay type, order response JSON and order
 * request JSON from the launching intent, parses both JSON strings with fastjson, then builds the
 * action bar and buttons. If the response carries share data, it opens the share screen at once
 * and logs share events. Each submitted goods item is then removed from the local cart. Umeng page
 * tracking runs on resume and pause. The back key and back button return to the chef menu, while
 * the other buttons open prepayment, a call prompt, order details or the main screen.
 */
package com.dorsarex.ui.Order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.bizenum.PayTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.OrderRequestData;
import com.dorsarex.sdk.CheckFastDoubleClickActivity;
import com.dorsarex.service.ShopCarService;
import com.dorsarex.ui.util.UmengAnalyticsHelper;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.CustomOrderSubmittedView;
import com.umeng.analytics.MobclickAgent;

public class OrderSubmitActivity extends CheckFastDoubleClickActivity implements View.OnClickListener {

    /**
     * Passed to both onPageStart and onPageEnd; the two calls must use the same name to pair up.
     */
    private static final String UM_PAGE_NAME = "placeorder_success";

    private static final String TAG = "OrderSubmitActivity";

    private CustomOrderSubmittedView mSubmittedView;
    private Button mBtnChefPaymentAccount;
    private TextView mTvCllToChef;
    private Button mBtnOrderDetails;
    private Button mBtnContineToFeed;

    /**
     * Boxed, so it stays null when the bundle has no shop id.
     */
    private Long mShopId;
    /**
     * Starts at -1 until read from the intent; initUI maps it to a PayTypeEnum, and only the
     * prepaid type shows the payment-account button.
     */
    private int mPayType;
    private OrderGoodsListInfo mOrderGoodsListInfo;
    private OrderRequestData mOrderRequestData; //提交订单数据


    //分享标记位
    private boolean isFirstResume;

    /**
     * isFirstResume starts true so that only the first onResume logs the order_suc event.
     */
    public OrderSubmitActivity() {
        mSubmittedView = null;
        mBtnChefPaymentAccount = null;
        mTvCllToChef = null;
        mBtnOrderDetails = null;
        mBtnContineToFeed = null;

        mShopId = null;
        mPayType = -1;
        mOrderGoodsListInfo = null;
        mOrderRequestData = null;

        //分享标记位
        isFirstResume = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit);

        Intent intent = getIntent();
        if (null != intent) {
            Bundle bl = intent.getExtras();
            // Within a non-null bundle the pay-type extra must exist, because casting to Integer
            // and unboxing a null would throw.
            if (null != bl) {

                //获取shopID
                mShopId = (Long) bl.get("key_intent_goto_submit_shop_id");

                //获取支付方式
                mPayType = (Integer) bl.get("key_intent_goto_submit_pay_type_id");

                //提交订单--响应数据
                String orderGoodsListInfo =(String) bl.get("key_intent_goto_submit_order_obj_id");
                mOrderGoodsListInfo = JSON.parseObject(orderGoodsListInfo, OrderGoodsListInfo.class);

                //提交订单数据的请求参数
                String orderGoodsData = (String)bl.get("key_intent_goto_submit_order_goods_data_id");
                // The request data serves only to know which goods to drop from the cart below.
                mOrderRequestData = JSON.parseObject(orderGoodsData, OrderRequestData.class);
            }
        }

        // initUI reads mPayType and mOrderGoodsListInfo, so it must run after the extras are
        // parsed.
        initUI();

        //订单分享
        if (mOrderGoodsListInfo != null && mOrderGoodsListInfo.shareTemp != null) {
            // Switches the share template to the non-bottom style and replaces its prompt with the
            // order-success message before opening the share screen.
            mOrderGoodsListInfo.shareTemp.inBottom = false;
            mOrderGoodsListInfo.shareTemp.promptInfo = getString(R.string.order_success_sahre_message);
            ContextTools.goToShareActivity(this, mOrderGoodsListInfo.shareTemp);

            //跟踪
            UmengAnalyticsHelper.UmengEvent("order_suc_share");
            UmengAnalyticsHelper.UmengEvent("share");
        }

        //移除本地信息
        if (mOrderRequestData != null && mOrderRequestData.goodsList != null) {
            // The count is read once; for example, three submitted goods lead to three removals
            // from the cart entry for mShopId.
            final int size = mOrderRequestData.goodsList.size();
            for (int i = 0; i < size; ++i) {
                ShopCarService.getInstance(null).removeGoodsFromShopCar(mShopId, mOrderRequestData.goodsList.get(i).goodsId);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //Umeng
        MobclickAgent.onPageStart(UM_PAGE_NAME); //页面
        MobclickAgent.onResume(this);            //Mobclick

        //跟踪
        if (isFirstResume)
            UmengAnalyticsHelper.UmengEvent("order_suc");
        // Cleared after every resume, so coming back from the share or details screen does not log
        // order_suc a second time.
        isFirstResume = false;

    }

    @Override
    protected void onPause() {
        super.onPause();

        //Umeng
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    private void initUI() {
        // back button
        View ab = findViewById(R.id.order_submit_actionbar);
        ab.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        ((TextView) ab.findViewById(R.id.actionbar_tv_title)).setText("\u8ba2\u5355\u5df2\u63d0\u4ea4");
        // hide right button
        ab.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.GONE);

        // submitted success view
        mSubmittedView = (CustomOrderSubmittedView) findViewById(R.id.v_order_submit);
        // Only when the pay-type code maps to PRE_PAY is the payment-account button looked up,
        // made visible and wired; otherwise its field stays null and it gets no listener.
        if (PayTypeEnum.PRE_PAY == PayTypeEnum.createWithCode(mPayType)) {
            mBtnChefPaymentAccount = (Button) findViewById(R.id.btn_chef_payment_account);
            mBtnChefPaymentAccount.setVisibility(View.VISIBLE);
            mBtnChefPaymentAccount.setOnClickListener(this);
        }

        mTvCllToChef = (TextView) findViewById(R.id.tv_call_to_chef);
        mTvCllToChef.setOnClickListener(this);

        mBtnOrderDetails = (Button) findViewById(R.id.btn_order_details);
        mBtnOrderDetails.setOnClickListener(this);

        //继续下单
        mBtnContineToFeed = (Button) findViewById(R.id.btn_continue_to_feed);
        mBtnContineToFeed.setOnClickListener(this);

        // Reads mOrderGoodsListInfo without a null check, so the order response extra must be
        // present whenever this screen opens.
        mTvCllToChef.setText(mOrderGoodsListInfo.contactPhone);
        mSubmittedView.setPayType(mPayType);
        mSubmittedView.setMoney(mOrderGoodsListInfo.paidAmount);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order_submit, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Go back to chef menu.
     */
    private void doBack() {
        MsSdkLog.d(TAG, "==============actionbar_btn_back mOrderGoodsListInfo = " + JSON.toJSONString(mOrderGoodsListInfo));
        // Navigates to the chef menu instead of running the activity's default back behaviour.
        ContextTools.backToChefMenu(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            // The back key is consumed and routed to doBack, so the default finish never runs.
            case KeyEvent.KEYCODE_BACK:
                doBack();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //回退
            case R.id.actionbar_btn_back:
                doBack();
                break;
            case R.id.btn_chef_payment_account:
                // Reachable only when initUI wired the prepaid button, which happens just for the
                // PRE_PAY pay type.
                ContextTools.goToPreparePaymentActivity(this, mOrderGoodsListInfo.paymentInfo);
                break;
            case R.id.tv_call_to_chef:
                // Does nothing when there is no phone number to call.
                if (null != mOrderGoodsListInfo && !TextUtils.isEmpty(mOrderGoodsListInfo.contactPhone)) {
                    ContextTools.showConcactAlert(OrderSubmitActivity.this, mOrderGoodsListInfo.contactPhone, false);
                }
                break;
            case R.id.btn_order_details:
                //跳转到订单详情
                Intent intent = new Intent(this, OrderDetailActivity.class);
                // Order details open on top of this screen, keyed by the order id from the
                // response.
                intent.putExtra(ContextTools.KEY_INTENT_ORDER_ID, mOrderGoodsListInfo.orderId);
                startActivity(intent);
                break;
            //继续下单
            case R.id.btn_continue_to_feed:
                // back to main
                ContextTools.backToMainActivity(this);
                break;
            default:
                break;

        }
    }

}
