/*
 * Lets the user pick a payment channel for an order passed in as JSON, then carries the payment
 * through the server and a platform payment SDK. onCreate reads the extras, and initUI builds one
 * selectable row per channel and preselects the saved channel. The confirm button sends confirmPay
 * for the selected row. If the server demands a captcha, the voice verification panel collects a
 * requested code, and the submit button sends confirmPay again with it. On success the returned
 * pay info goes to Utils.platformPay, whose outcome comes back through the OnPayListener methods.
 */
package com.dorsarex.ui.Order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.alipay.AliPayService;
import com.dorsarex.alipay.OnPayListener;
import com.dorsarex.android.mainapp.wxapi.WXPayService;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSEditText;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.SMSTokenTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.ConfirmPayInfo;
import com.dorsarex.model.OrderModel.OrderGoodsListInfo;
import com.dorsarex.model.OrderModel.PayChannelInfo;
import com.dorsarex.model.OrderModel.UpdateOrderInfo;
import com.dorsarex.model.OrderModel.UpdateOrderResultInfo;
import com.dorsarex.model.SmsCaptchaToken;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CountdownButton;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 选择支付方式
 */
public class PayOrderActivity extends AppStatusActivity implements View.OnClickListener, OnPayListener {
    private static final String TAG = "PayOrderActivity";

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
    @InjectView(R.id.imv_payable_money)
    ImageView imvPayableMoney;
    @InjectView(R.id.tv_payable_money)
    MSTextView tvPayableMoney;
    @InjectView(R.id.lay_pay_channels)
    LinearLayout layPayChannels;
    @InjectView(R.id.btn_conform)
    MSButton btnConform;

    @InjectView(R.id.et_input_text)
    MSEditText etInputText;
    @InjectView(R.id.btn_count_down)
    CountdownButton btnCountDown;
    @InjectView(R.id.btn_submit)
    MSButton btnSubmit;
    @InjectView(R.id.btn_cancel)
    MSButton btnCancel;
    @InjectView(R.id.lay_voice_verification)
    FrameLayout layVoiceVerification;

    private OrderGoodsListInfo mOrderInfo = null;
    /**
     * Package-private and read by AlertBackToOrderListener; it is required, and onCreate stops
     * before initUI when it is missing.
     */
    String mOrderId = null;
    private Long mShopId = null;
    /**
     * Starts at -1 and is replaced by the order's payableAmount when the order has one.
     */
    private Integer mPayableAmount = -1;
    private List<PayChannelInfo> mPayChannelList = null;
    /**
     * Decides whether a failed, cancelled or waiting payment shows a dialog first or goes straight
     * back through doBack.
     */
    private boolean mHasActivityGoods = false;// 是否有活动商品
    private Integer mProductBiz = null;
    /**
     * The channel currently chosen, set by initSelectPayChannel or PayChannelClickListener and set
     * to null when the user deselects. The submit path and ConfirmPayCallback read its type.
     */
    PayChannelInfo mSelectPayChannelInfo = null;
    /**
     * The last confirmPay success that needed no captcha; PayCancelContinueListener reuses its
     * payInfos to retry the payment.
     */
    ConfirmPayInfo mConfirmPayInfo = null;

    /**
     * The select icons of the channel rows in display order, each tagged with its PayChannelInfo;
     * it stays null when no channels were passed in.
     */
    List<View> mSelectViewList = null;

    /**
     * When it equals 0, going back opens the order detail screen before finishing; any other
     * value, or null, only finishes the screen.
     */
    private Integer mFormActivity = null;

    /**
     * Token from the last successful captcha request; validateInput refuses to submit while it is
     * empty.
     */
    private String mSmsToken = null;
    private String mSmsPutIn = null;
    /**
     * True while a captcha round is in progress, so the next captcha-free confirmation shows the
     * success toast once and resets it.
     */
    private boolean mIsCheckVoiceSms = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Each extra is read only when present, because Bundle.getInt returns 0 for a
                // missing key, and 0 has a meaning for mFormActivity.
                if (null != bundle.get("key_intent_goto_pay_order_id")) {
                    mFormActivity = bundle.getInt("key_intent_goto_pay_order_id");
                }
                if (null != bundle.get("key_order_goods_list_info_id")) {
                    // The order arrives as a JSON string and is parsed with fastjson; a value of
                    // any other type here throws ClassCastException.
                    mOrderInfo = JSON.parseObject((String) bundle.get("key_order_goods_list_info_id"),
                            OrderGoodsListInfo.class);
                }

                if (null != mOrderInfo && null != mOrderInfo.payChannelList) {
                    mPayChannelList = mOrderInfo.payChannelList;
                }
                if (null != mOrderInfo && null != mOrderInfo.payableAmount) {
                    mPayableAmount = mOrderInfo.payableAmount;
                }
                if (null != mOrderInfo && null != mOrderInfo.orderId) {
                    mOrderId = mOrderInfo.orderId;
                }
                // 需要支付渠道列表，支付金额，订单编号
                if (null == mPayChannelList || 0 >= mPayChannelList.size() || null == mPayableAmount
                        || null == mOrderId) {
                    // An empty channel list, a null amount or a missing order id returns here.
                    // initUI is then skipped, so no channel rows are built, and the later extras
                    // and the shop id are not read.
                    MsSdkLog.e(TAG, "入参不完整");
                    return;
                }

                if (null != bundle.get("key_has_activity_goods_id")) {
                    mHasActivityGoods = bundle.getBoolean("key_has_activity_goods_id");
                }
                if (null != bundle.get("key_intent_product_biz")) {
                    mProductBiz = bundle.getInt("key_intent_product_biz");
                }
                // mOrderInfo cannot be null here, because the check above requires mOrderId, which
                // only comes from it.
                if (null != mOrderInfo.shopId) {
                    mShopId = mOrderInfo.shopId;
                }
            }
        }

        // Also reached when the intent or its extras are null; all order fields then stay null,
        // and initUI builds no rows.
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These four listeners are attached on each resume and removed in onPause, so taps on them
        // reach onClick only while the screen is in the foreground.
        btnCountDown.setOnClickListener(this);
        btnConform.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The action bar back button goes through doBack, which first hides an open captcha
            // panel.
            case R.id.actionbar_btn_back:
                doBack();
                break;
            case R.id.btn_submit: {
                // 提交验证
                if (null != mSelectPayChannelInfo && validateInput()) {
                    // Needs a selected channel plus a token and a typed code from validateInput.
                    // confirmPay is sent again with the user's phone, the token and the code, so
                    // the server can check the captcha.
                    showLoadingDialog();
                    String userPhonenum = AccountService.getAccountService(getApplicationContext()).getUserPhonenum();
                    ApiClient.confirmPay(this, mOrderId, mSelectPayChannelInfo.type, userPhonenum, mSmsToken,
                            mSmsPutIn, new ConfirmPayCallback(this));
                }
                break;
            }
            case R.id.btn_cancel: {
                // 取消验证
                layVoiceVerification.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.btn_conform: {
                // Type 4 needs the WeChat client to be installed; without it an alert is shown and
                // no request is sent.
                if (null != mSelectPayChannelInfo && null != mSelectPayChannelInfo.type
                        && 4 == mSelectPayChannelInfo.type.intValue() && !WXPayService.getInstance().isWXpayOK(this)) {
                    ContextTools.onlyShowAlert("您未安装微信客户端，请重新选择支付方式", null, "确定", this);
                    return;
                }
                // 确认付款
                // 是否选中支付渠道
                for (int i = 0; null != mSelectViewList && i < mSelectViewList.size(); i++) {
                    // PayChannelClickListener and initSelectPayChannel leave at most one row
                    // selected, so at most one request goes out, and it carries no phone, token or
                    // code.
                    if (mSelectViewList.get(i).isSelected()) {
                        PayChannelInfo payInfo = (PayChannelInfo) mSelectViewList.get(i).getTag();
                        if (null != payInfo) {
                            showLoadingDialog();
                            ApiClient.confirmPay(this, mOrderId, payInfo.type, null, null, null, new ConfirmPayCallback(
                                    this));
                        }
                    }
                }
                break;
            }
            case R.id.btn_count_down: {
                // 获取验证码
                showLoadingDialog();
                // Requests a captcha for the logged-in user's phone with the SMS_CONFIRM_PAY code;
                // RegisterTokenCallback stores the returned token and starts the countdown.
                ApiClient.sendSmsCaptcha(this, AccountService.getAccountService(getApplicationContext())
                        .getUserPhonenum(), null, null, SMSTokenTypeEnum.SMS_CONFIRM_PAY.getCode(), true,
                        new RegisterTokenCallback(this));
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles the captcha request. The token it stores is what validateInput checks and what
     * btnSubmit sends, and both outcomes skip UI work once the activity is finishing.
     */
    private class RegisterTokenCallback extends ApiUICallback {
        public RegisterTokenCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (!isFinishing()) {
                hideLoadingDialog();
                SmsCaptchaToken info = (SmsCaptchaToken) result;
                if (null != info) {
                    mSmsToken = info.token;
                    btnCountDown.startCountdown();
                    showSuccessMessage(info.msg);
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object request) {
            super.onFailed(response, request);
            if (!isFinishing()) {
                hideLoadingDialog();
                if (null != btnCountDown) {
                    btnCountDown.stopCountdown();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Follows the same order as doBack: an open captcha panel is only hidden; otherwise
        // mFormActivity 0 opens order detail and finishes, and any other case uses the default
        // back behaviour.
        if (null != layVoiceVerification && layVoiceVerification.isShown()) {
            layVoiceVerification.setVisibility(View.INVISIBLE);
        } else if (mFormActivity != null && mFormActivity.equals(0)) {
            ContextTools.backToOrderDetailActivity(this, mOrderId, 5);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideLoadingDialog();
        btnCountDown.setOnClickListener(null);
        btnConform.setOnClickListener(null);
        btnSubmit.setOnClickListener(null);
        btnCancel.setOnClickListener(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AliPayService.getInstance().unregister();
        WXPayService.getInstance().unregister();
        if (null != btnCountDown) {
            btnCountDown.stopCountdown();
        }
    }

    /**
     * 初始化ActionBar
     */
    private void initActionbar() {
        actionbarBtnBack.setOnClickListener(this);
        actionbarTvTitle.setText("选择支付方式");
    }

    /**
     * 初始化UI界面
     */
    private void initUI() {
        initActionbar();

        tvPayableMoney.setText(Utils.getFormatSymbolMoney(mPayableAmount));

        if (null != mPayChannelList && 0 < mPayChannelList.size()) {
            mSelectViewList = new ArrayList<View>();
            for (int i = 0; i < mPayChannelList.size(); i++) {
                PayChannelInfo payChannelInfo = mPayChannelList.get(i);
                // Null entries get no row and no entry in mSelectViewList, so the indexes of the
                // two lists can differ.
                if (null != payChannelInfo) {
                    // With a null parent, the root's layout attributes from the XML are not
                    // applied, and addView gives the row the container's default layout params.
                    View view = LayoutInflater.from(this).inflate(R.layout.adapter_pay_channel_item, null);
                    ViewHolder holder = new ViewHolder(view);
                    // The row's tag is its holder, which PayChannelClickListener reads back; each
                    // row gets its own listener instance, but all of them act on this activity.
                    view.setTag(holder);
                    view.setOnClickListener(new PayChannelClickListener(this));
                    if (!TextUtils.isEmpty(payChannelInfo.name)) {
                        holder.tvPayChannel.setText(payChannelInfo.name);
                    }
                    if (!TextUtils.isEmpty(payChannelInfo.desc)) {
                        holder.tvPayChannelTip.setText(payChannelInfo.desc);
                        holder.tvPayChannelTip.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvPayChannelTip.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(payChannelInfo.icon)) {
                        Utils.loadNetWorkUrlForImageView(payChannelInfo.icon, R.color.ms_transparent, holder.imvPayChannel);
                    }
                    // Selection state lives on the select icon, not on the row; the icon is tagged
                    // with the channel and is the view kept in mSelectViewList.
                    holder.btnSelect.setTag(payChannelInfo);
                    mSelectViewList.add(holder.btnSelect);
                    layPayChannels.addView(view);
                }
            }
            // 在数据渲染完成之后，默认选择支付渠道
            initSelectPayChannel();
        }

        btnCountDown.setFirstSendStatus(CountdownButton.ThemeEnum.THEME_SQUARE_GREEN);
    }

    /**
     * Preselects the row whose channel type equals the one saved by DorsarexApp.savePayChannel;
     * for example, a saved type 4 with rows of types 1 and 4 selects the second row. When a saved
     * type exists but no row matches, nothing is selected, yet confirm is still enabled. With no
     * saved type, confirm stays disabled until a row is picked.
     */
    private void initSelectPayChannel() {
        Integer payChannel = DorsarexApp.getPayChannel();
        if (null != payChannel) {
            for (int i = 0; i < mSelectViewList.size(); i++) {
                PayChannelInfo payChannelInfo = (PayChannelInfo) mSelectViewList.get(i).getTag();
                if (null != payChannelInfo) {
                    // Matches by type. Index i refers to mSelectViewList, whose tags hold the
                    // listed channels.
                    if (payChannelInfo.type.equals(payChannel)) {
                        mSelectPayChannelInfo = payChannelInfo;
                        mSelectViewList.get(i).setSelected(true);
                        break;
                    }
                }
            }
            btnConform.setEnabled(true);
        } else {
            btnConform.setEnabled(false);
        }
    }

    @Override
    public void onPaySuccess() {
        // Opens the submit result screen with the shop, the order and the bonus message copied in
        // by ConfirmPayCallback, then reports the payment to the server with no callback and
        // closes. The analytics event uses "4" here and "5" in onPayFail and onPayUserCancel.
        MsSdkLog.d(TAG, "==============onPaySuccess");
        UmengAnalyticsHelper.umengEvent("pay_suc");
        ContextTools.goToPaySubmit(this, mShopId, mOrderInfo, mProductBiz, mOrderInfo.bonusMsg);
        if (!TextUtils.isEmpty(mOrderId)) {
            // 通知服务端，支付成功，保存支付状态
            ApiClient.paidOrder(this, mOrderId, null);
        }
        // 创建订单页面，支付提交
        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page",
                "e_create_order_conform", mShopId == null ? "" : mShopId + "",
                null, "4"));
        finish();
    }

    @Override
    public void onPayFail() {
        UmengAnalyticsHelper.umengEvent("pay_fail");
        if (mHasActivityGoods) {
            showPayFailAlert();
        } else {
            MsSdkLog.d(TAG, "==============onPayFail");
            this.doBack();
        }

        // 创建订单页面，支付提交
        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page",
                "e_create_order_conform", mShopId == null ? "" : mShopId + "",
                null, "5"));
    }

    @Override
    public void onPayUserCancel() {
        UmengAnalyticsHelper.umengEvent("pay_cancel");
        if (mHasActivityGoods) {
            showPayCancelAlert();
        } else {
            MsSdkLog.d(TAG, "==============onPayUserCancel");
            this.doBack();
        }

        // 创建订单页面，支付提交
        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("create_order_page",
                "e_create_order_conform", mShopId == null ? "" : mShopId + "",
                null, "5"));
    }

    @Override
    public void onPayWait() {
        UmengAnalyticsHelper.umengEvent("pay_wait");
        if (mHasActivityGoods) {
            showPayCancelAlert();
        } else {
            MsSdkLog.d(TAG, "==============onPayWait");
            this.doBack();
        }
    }

    /**
     * 显示支付失败弹出框
     */
    @SuppressWarnings("deprecation")
    private void showPayFailAlert() {
        // Nothing is shown once ContextTools.isActivityFinish reports the screen as finishing,
        // since a dialog needs a live window.
        if (ContextTools.isActivityFinish(this)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through its one button, which annuls the
        // order.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.alert_msg_pay_fail_title));
        builder.setMessage(getString(R.string.alert_msg_pay_fail_msg));
        builder.setNegativeButton("返回", new PayFailDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示支付取消弹出框
     */
    @SuppressWarnings("deprecation")
    private void showPayCancelAlert() {
        if (ContextTools.isActivityFinish(this)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must choose between retrying the payment and annulling the
        // order.
        builder.setCancelable(false);
        builder.setTitle(getString(R.string.alert_msg_pay_cancel));
        builder.setPositiveButton("继续支付", new PayCancelContinueListener(this));
        builder.setNegativeButton("放弃订单", new PayCancelAbandonListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*
     * 取消订单
     */
    public void annulOrder() {
        // Asks the server to update the order with 0 and "annulOrder". AnnulOrderCallback goes
        // back only when the server reports success; on failure it just hides the loading dialog,
        // and the user stays here.
        showLoadingDialog();
        ApiClient.updateOrder(this, new UpdateOrderInfo(mOrderId, 0, "annulOrder"), new AnnulOrderCallback(this));
    }

    public class AnnulOrderCallback extends ApiUICallback {
        public AnnulOrderCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (!isFinishing()) {
                hideLoadingDialog();
                // The cast sits inside the try, so a result of another type is logged instead of
                // crashing the screen.
                try {
                    UpdateOrderResultInfo info = (UpdateOrderResultInfo) result;
                    if (null != info && info.success) {
                        doBack();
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

    /**
     * Handles both the first confirmPay and the captcha resubmission. If needCaptcha is set, it
     * opens the captcha panel; otherwise it copies pay info, contact and bonus data into
     * mOrderInfo and starts the payment. When success is false, it shows the server's alert, whose
     * button returns to order detail.
     */
    public class ConfirmPayCallback extends ApiUICallback {

        public ConfirmPayCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (!ContextTools.isActivityFinish(PayOrderActivity.this) && null != result) {
                ConfirmPayInfo confirmPayInfo = (ConfirmPayInfo) result;
                if (confirmPayInfo.success) {
                    if (confirmPayInfo.needCaptcha) {
                        // 语音验证
                        hideLoadingDialog();
                        layVoiceVerification.setVisibility(View.VISIBLE);
                        mIsCheckVoiceSms = true;
                    } else {
                        // The flag set by the captcha branch makes the success toast appear once,
                        // after a captcha round.
                        if (mIsCheckVoiceSms) {
                            showSuccessMessage("验证成功");
                            mIsCheckVoiceSms = false;
                        }
                        mConfirmPayInfo = confirmPayInfo;
                        // mOrderInfo is later passed to ContextTools.goToPaySubmit in
                        // onPaySuccess, so these copies carry the confirmation data to the next
                        // screen.
                        mOrderInfo.payInfos = mConfirmPayInfo.payInfos;
                        mOrderInfo.contact = mConfirmPayInfo.contact;
                        mOrderInfo.bonusMsg = mConfirmPayInfo.bonusMsg;
                        mOrderInfo.needShareBonus = mConfirmPayInfo.needShareBonus;
                        // Only types 1 and 4 start a payment, both through the same
                        // Utils.platformPay call with this activity as the listener.
                        if (mSelectPayChannelInfo != null && mSelectPayChannelInfo.type != null && 1 == mSelectPayChannelInfo.type) {
                            // 支付宝支付
                            Utils.platformPay(PayOrderActivity.this, mConfirmPayInfo.payInfos, PayOrderActivity.this);
                        } else if (mSelectPayChannelInfo != null && mSelectPayChannelInfo.type != null && 4 == mSelectPayChannelInfo.type) {
                            // 微信支付
                            Utils.platformPay(PayOrderActivity.this, mConfirmPayInfo.payInfos, PayOrderActivity.this);
                        }
                    }
                } else {
                    hideLoadingDialog();
                    showAlert(confirmPayInfo.alertDetail, confirmPayInfo.alertTitle);
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object request) {
            super.onFailed(response, request);
            if (!ContextTools.isActivityFinish(PayOrderActivity.this)) {
                hideLoadingDialog();
                // The server's message is shown only when it is present; otherwise only the
                // loading dialog goes away.
                if (null != response && !TextUtils.isEmpty(response.getRtMsg())) {
                    showFailedMessage(response.getRtMsg());
                }
            }
        }
    }

    /**
     * 显示弹出框
     *
     * @param msgText  弹出内容
     * @param titleMsg 标题
     */
    @SuppressWarnings("deprecation")
    private void showAlert(String msgText, String titleMsg) {
        // Nothing is shown when both texts are empty; otherwise either part may be missing.
        if (TextUtils.isEmpty(msgText) && TextUtils.isEmpty(titleMsg)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (!TextUtils.isEmpty(msgText)) {
            builder.setMessage(msgText);
        }
        if (!TextUtils.isEmpty(titleMsg)) {
            builder.setTitle(titleMsg);
        }
        // The only button opens order detail through AlertBackToOrderListener and finishes this
        // activity.
        builder.setNegativeButton("确定", new AlertBackToOrderListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void doBack() {
        // Used by the back button, the payment outcome callbacks and a successful annul. An open
        // captcha panel is hidden first, so a call while it is visible stays on this screen.
        if (null != layVoiceVerification && layVoiceVerification.isShown()) {
            layVoiceVerification.setVisibility(View.INVISIBLE);
        } else if (mFormActivity != null && mFormActivity.equals(0)) {
            ContextTools.backToOrderDetailActivity(this, mOrderId, 5);
            finish();
        } else {
            this.finish();
        }
    }

    /**
     * 验证输入信息
     */
    private boolean validateInput() {
        // Returns true only for a logged-in user with a captcha token and a non-empty typed code;
        // a logged-out user gets false with no message. The input is copied into mSmsPutIn before
        // the checks, so the request sends the latest text.
        boolean result = false;
        ContextTools.hideSoftKeyboard(this);
        mSmsPutIn = etInputText.getText().toString();
        if (AccountService.getAccountService(getApplicationContext()).isLogin()) {
            if (TextUtils.isEmpty(mSmsToken)) {
                showWarningMessage("请先获取语音验证码");
            } else {
                if (TextUtils.isEmpty(mSmsPutIn)) {
                    showFailedMessage("请输入语音验证码");
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Holds the views of one channel row, bound from the inflated row in the constructor.
     */
    public static final class ViewHolder {
        @InjectView(R.id.imv_pay_channel)
        ImageView imvPayChannel;
        @InjectView(R.id.tv_pay_channel)
        MSTextView tvPayChannel;
        @InjectView(R.id.tv_pay_channel_tip)
        MSTextView tvPayChannelTip;
        @InjectView(R.id.btn_select)
        ImageView btnSelect;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
