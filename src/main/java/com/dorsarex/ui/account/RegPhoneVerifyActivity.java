/*
 * Screen where the user enters an SMS verification code, either to register a phone number or to
 * reset a password. onCreate reads the launch extras, then initUI wires the views and starts the
 * flow. In reset mode a picture captcha is fetched first, and the send button is enabled only
 * while the captcha field has text. In register mode an SMS is requested at once, unless a
 * remaining lock countdown is passed in. Every successful callback saves the server's token
 * through AccountService.saveSMSToken, and the next request reads it back, so the order is
 * captcha, send, then verify; a verified token opens the set-password screen.
 */
package com.dorsarex.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import event.bus.core.EventDispatcher;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.SMSTokenTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.event.StartTimerEvent;
import com.dorsarex.model.ImageToken;
import com.dorsarex.model.SmsCaptchaToken;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CountdownButton;
import com.umeng.analytics.MobclickAgent;
import com.lordetia.form.core.ValidationRule;
import com.lordetia.ValidationResult;
import com.lordetia.form.core.Validator;

/**
 * Serves as the click listener for the send button, the next button and the captcha image; onClick
 * tells them apart by view id.
 */
public class RegPhoneVerifyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RegPhoneVerifyActivity";

    /**
     * signup_smscode
     */
    private static final String UM_PAGE_NAME = "signup_smscode";

    /**
     * resetpassword_smscode
     */
    private static final String UM_PAGE_NAME2 = "resetpassword_smscode";

    /**
     * Starts from the "token" extra and is overwritten by each successful send or verify callback,
     * which also saves it; outgoing requests read the token from AccountService, not from this
     * field.
     */
    private String mRequestCodeReturnedToken;

    /**
     * Shown in register mode and sent with every SMS request; goSetPasswordActivity requires it to
     * be non-empty.
     */
    private String mPhoneNumber;

    /**
     * Chooses between the reset and register flows everywhere: the title, the captcha layout,
     * which API and callback are used, and the analytics page name.
     */
    private boolean mIsResetPassword = false;

    /**
     * 验证者
     */
    private Validator mValidator = null;

    /**
     * 是否是第一次显示页面
     */
    private boolean mIsFirstResume = true;

    /**
     * Bound to the Required rule, so an empty code blocks verification. Its text is sent as the
     * code.
     */
    EditText etVerifyCode;

    /**
     * The click listener is attached in onResume and removed in onPause, so the button reacts only
     * while the screen is in the foreground; pausing also stops its countdown.
     */
    CountdownButton btnSendCode;

    Button btnNext;

    /**
     * 剩余的锁定倒计时
     */
    private int mLockCount = 0;

    /**
     * 是否开始计数
     */
    private boolean mNeedStartTimer = false;

    /**
     * Each extra is read only when its key is present. Missing keys keep the field defaults: null
     * strings, false flags and a lock count of 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "onCreate================getTaskId = " + getTaskId());
        setContentView(R.layout.activity_reg_phone_verify);
        Intent thisIntent = this.getIntent();
        if (thisIntent != null) {
            Bundle extraData = thisIntent.getExtras();
            if (extraData != null) {
                if (extraData.get("token") != null) {
                    mRequestCodeReturnedToken = thisIntent.getExtras().getString("token");
                }
                if (extraData.get("phone") != null) {
                    mPhoneNumber = thisIntent.getExtras().getString("phone");
                }
                if (extraData.get("is_reset_password") != null) {
                    mIsResetPassword = this.getIntent()
                                           .getBooleanExtra("is_reset_password", false);
                }

                if (extraData.get("lockCount") != null) {
                    mLockCount = this.getIntent()
                                     .getIntExtra("lockCount", 0);
                }

                if (extraData.get("startTimer") != null) {
                    mNeedStartTimer = this.getIntent().
                            getBooleanExtra("startTimer", false);
                }
            }
        }

        // The title changes only in reset mode; register mode keeps the default title.
        if (mIsResetPassword) {
            this.setTitle(this.getString(R.string.lb_forget_pwd));
        }
        MsSdkLog.d(TAG, "mRequestCodeReturnedToken -- " + mRequestCodeReturnedToken);
        // Must run after the extras are parsed, because initUI branches on mIsResetPassword,
        // mLockCount and mNeedStartTimer.
        initUI();
    }

    // 显示手机号码
    TextView tvPhone = null;

    /**
     * MsSdk: 图形验证码的布局
     */
    View layImageCode = null;

    // 图形验证码结果
    EditText etImageResult = null;

    // 图形验证码
    ImageView imvCode = null;

    // 图形验证码token
    private ImageToken mImageToken = null;

    /**
     * Holds the decoded captcha image; refreshImage recycles the previous bitmap before replacing
     * it.
     */
    private Bitmap mBitmap = null;

    private void initUI() {
        etVerifyCode = (EditText) this.findViewById(R.id.et_verify_code);
        btnSendCode = (CountdownButton) this.findViewById(R.id.btn_send_code);
        btnNext = (Button) this.findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        mValidator = new Validator(this);
        // With Required bound, validate() fails on an empty code and the next button sends
        // nothing.
        mValidator.bind(etVerifyCode, new ValidationRule[]{ValidationRule.Required});

        layImageCode = this.findViewById(R.id.lay_image_code);
        tvPhone = (TextView) findViewById(R.id.tv_phone);

        // 如果是重置密码, 显示图形验证码
        if (mIsResetPassword) {
            // Reset mode hides the phone text and shows the captcha row; etImageResult and imvCode
            // are looked up only on this path and stay null in register mode.
            tvPhone.setVisibility(View.GONE);
            layImageCode.setVisibility(View.VISIBLE);
            etImageResult = (EditText) findViewById(R.id.et_image_result);
            etImageResult.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty/non-empty changes are tracked only while no countdown runs; during a
                    // countdown the button state is left alone and mLastEditLength is not updated.
                    if (CountdownButton.CountdownButtonEnum.STATUS_TIMER != btnSendCode.getButtonState()) {

                        // 从多变到0
                        if (mLastEditLength > 0 && s.length() == 0) {
                            // For example, deleting the single character "a" moves the length from
                            // 1 to 0 and disables the button. Typing "a" into an empty field moves
                            // it from 0 to 1 and enables it. Going from 1 to 2 changes nothing.
                            btnSendCode.setUnClickStatus();
                        }

                        //从0到多
                        if (mLastEditLength == 0 && s.length() > 0) {
                            btnSendCode.setFirstSendStatus();
                        }
                        mLastEditLength = s.length();
                    }
                }
            });
            imvCode = (ImageView) findViewById(R.id.imv_code);
            imvCode.setOnClickListener(this);
            // Fetches the first captcha and disables sending until the user types an answer.
            getImageCode();
            btnSendCode.setUnClickStatus();
        } else {
            layImageCode.setVisibility(View.GONE);
            tvPhone.setVisibility(View.VISIBLE);
            tvPhone.setText(mPhoneNumber);

            // 如果还有剩余的锁定时间, 直接显示剩余的倒计时
            if (mLockCount > 0) {
                // Resumes the countdown with the seconds left from an earlier screen instead of
                // requesting a new SMS.
                btnSendCode.startRemainCountdown(mLockCount);

                // 需要主动开始计时
                if (mNeedStartTimer) {
                    // Posted only when the caller asked for it, so the shared timer starts
                    // counting.
                    EventDispatcher.getInstance().post(new StartTimerEvent());
                }
            } else {// 真正的模拟点击:
                // Calls the click handler directly, so the register SMS is requested as soon as
                // the screen opens, even before onResume attaches the listener.
                onClick(btnSendCode);
            }

        }

    }

    // 上次编辑框的长度
    int mLastEditLength = 0;

    /**
     * 获取图形验证码
     */
    private void getImageCode() {
        // Sends the currently saved token with the image request; GetImageCodeCallback replaces it
        // with the token of the new captcha.
        String token = AccountService.getAccountService(null)
                               .getSMSToken();
        // Each request shows the loading dialog, and both the success and failure paths of its
        // callback hide it again.
        showLoadingDialog();
        ApiClient.getImageCode(this, token, new GetImageCodeCallback(this));
    }

    /**
     * Analytics page tracking is picked by mode. The "signup_code" event fires once per activity
     * instance, in either mode, because the flag is cleared after the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mIsResetPassword) {
            MobclickAgent.onPageStart(UM_PAGE_NAME2);
        } else {
            MobclickAgent.onPageStart(UM_PAGE_NAME);
        }
        MobclickAgent.onResume(this);
        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent("signup_code");
        }
        mIsFirstResume = false;
        // Reattaches the send listener removed in onPause; the null check covers a resume before
        // initUI has assigned the button.
        if (null != btnSendCode) {
            btnSendCode.setOnClickListener(this);
        }
    }

    /**
     * Mirrors onResume: ends the page for the same mode, detaches the send listener and stops any
     * running countdown.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mIsResetPassword) {
            MobclickAgent.onPageEnd(UM_PAGE_NAME2);
        } else {
            MobclickAgent.onPageEnd(UM_PAGE_NAME);
        }

        MobclickAgent.onPause(this);
        if (null != btnSendCode) {
            btnSendCode.setOnClickListener(null);
            btnSendCode.stopCountdown();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Tapping the captcha image fetches a new image and token.
            case R.id.imv_code: {
                getImageCode();
            }
            break;
            case R.id.btn_send_code: {

                // 重置密码
                if (mIsResetPassword) {
                    // Reset sending reads the token saved by the last captcha fetch and sends it
                    // with the typed captcha answer and the find-password type code.
                    String token = AccountService.getAccountService(null)
                                           .getSMSToken();
                    String imgCode = etImageResult.getText().toString();
                    showLoadingDialog();
                    ApiClient.sendSmsCaptcha(this, this.mPhoneNumber,
                            token, imgCode, SMSTokenTypeEnum.TYPE_FIND_PASSWORD.getCode(),
                            false, new TokenCallback(this));
                    // 注册
                } else {
                    showLoadingDialog();
                    // Register sending needs only the phone number; no captcha or saved token is
                    // sent.
                    ApiClient.sendRegisterSmsCaptcha(this, this.mPhoneNumber,
                            new RegisterTokenCallback(this));
                }
            }
            break;
            case R.id.btn_next: {
                ValidationResult validationResult = mValidator.validate();
                // This is the token saved by the last successful send callback; verification pairs
                // it with the typed code.
                String tokenValue = AccountService.getAccountService(null)
                                            .getSMSToken();
                String verifyCodeValue = etVerifyCode.getText().toString();
                // When validation fails, no request is sent and no loading dialog is shown.
                if (validationResult.passed) {
                    // 重置密码
                    if (mIsResetPassword) {
                        showLoadingDialog();
                        ApiClient.validatePhoneAuthForReg(this,
                                tokenValue, verifyCodeValue,
                                SMSTokenTypeEnum.TYPE_FIND_PASSWORD.getCode(),
                                new FindPwdVerifyPhoneCallback(this)
                        );
                        // 注册
                    } else {
                        showLoadingDialog();
                        ApiClient.validatePhoneAuthForReg(this, tokenValue, verifyCodeValue,
                                SMSTokenTypeEnum.TYPE_REGISTER.getCode(),
                                new VerifyPhoneCallback(this));
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Does nothing if either the token or the phone number is empty; the next screen gets the
     * reset flag so it can tell the two flows apart.
     */
    public void goSetPasswordActivity(String token) {
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(mPhoneNumber)) {
            ContextTools.goToRegSetPasswordActivity(this, token, mPhoneNumber, mIsResetPassword);
        }
    }

    /**
     * Decodes mImageToken.code into a bitmap and sizes the view to 100dp wide, keeping the aspect
     * ratio. For example, with a 200x80 bitmap and 100dp = 300px, the height is 80*300/200 =
     * 120px. Multiplying before dividing keeps integer precision. It is called only after
     * mImageToken is assigned.
     */
    private void refreshImage() {
        BitmapUtils.recyleBitmap(mBitmap);
        mBitmap = Utils.convertStringToIcon(mImageToken.code);
        int h = mBitmap.getHeight();
        int w = mBitmap.getWidth();
        RelativeLayout.LayoutParams mLayParam = (RelativeLayout.LayoutParams) imvCode.getLayoutParams();
        mLayParam.width = ContextTools.dip2px(this, 100.0F);
        mLayParam.height = h * ContextTools.dip2px(this, 100.0F) / w;
        imvCode.setLayoutParams(mLayParam);
        imvCode.setImageBitmap(mBitmap);
    }

    /**
     * 注册获取验证码Callback
     */
    private class RegisterTokenCallback extends ApiUICallback {
        /**
         * On success it saves the token, starts both the button countdown and the shared timer,
         * and shows the server message.
         */
        public RegisterTokenCallback(Context context) { super(context); }

        @Override
        public void onSuccess(ApiResponse apiResponse, Object tag, Object ob) {
            super.onSuccess(apiResponse, tag, ob);
            // Every callback checks isFinishing first, so nothing touches the views after the
            // activity is closing.
            if (!isFinishing()) {
                hideLoadingDialog();
                SmsCaptchaToken smsToken = (SmsCaptchaToken) ob;
                if (smsToken != null) {
                    mRequestCodeReturnedToken = smsToken.token;
                    AccountService.getAccountService(null).saveSMSToken(mRequestCodeReturnedToken);
                    // 开始倒计时
                    btnSendCode.startCountdown();
                    EventDispatcher.getInstance().post(new StartTimerEvent());
                    showSuccessMessage(smsToken.msg);
                }
            }
        }

        @Override
        public void onFailed(ApiResponse apiResponse, Object tag) {
            super.onFailed(apiResponse, tag);
            if (!isFinishing()) {
                hideLoadingDialog();
                if (null != btnSendCode) {
                    btnSendCode.stopCountdown();
                }
                // In register mode etImageResult is never assigned, so only the countdown is reset
                // here.
                if (null != etImageResult) {
                    etImageResult.setText("");
                }
            }
        }
    }

    /**
     * 获取图形验证码Callback
     */
    private class GetImageCodeCallback extends ApiUICallback {
        /**
         * Saves the captcha's token so the next send request carries it, and clears the answer
         * field so a previous answer is not reused with the new image.
         */
        public GetImageCodeCallback(Context context) { super(context); }

        @Override
        public void onSuccess(ApiResponse apiResponse, Object tag, Object ob) {
            super.onSuccess(apiResponse, tag, ob);
            if (!isFinishing()) {
                hideLoadingDialog();
                ImageToken imageToken = (ImageToken) ob;
                if (imageToken != null) {
                    mImageToken = imageToken;
                    AccountService.getAccountService(null).saveSMSToken(mImageToken.token);
                    // 显示图形验证码
                    refreshImage();
                    if (null != etImageResult) {
                        etImageResult.setText("");
                    }
                }
            }
        }

        @Override
        public void onFailed(ApiResponse apiResponse, Object tag) {
            super.onFailed(apiResponse, tag);
            if (!isFinishing()) {
                hideLoadingDialog();
                if (null != etImageResult) {
                    etImageResult.setText("");
                }
            }
        }
    }

    /**
     * 重置密码获取短信验证码Callback
     */
    private class TokenCallback extends ApiUICallback {
        /**
         * Handles the reset SMS send. Unlike the register callback, success only saves the token
         * and starts the button countdown, with no timer event and no message.
         */
        public TokenCallback(Context context) { super(context); }

        @Override
        public void onSuccess(ApiResponse apiResponse, Object tag, Object ob) {
            super.onSuccess(apiResponse, tag, ob);
            if (!isFinishing()) {
                hideLoadingDialog();
                SmsCaptchaToken smsToken = (SmsCaptchaToken) ob;
                if (smsToken != null) {
                    // 保存短信Token
                    mRequestCodeReturnedToken = smsToken.token;
                    AccountService.getAccountService(null).saveSMSToken(mRequestCodeReturnedToken);
                    // 开始倒计时
                    btnSendCode.startCountdown();
                }
            }
        }

        @Override
        public void onFailed(ApiResponse apiResponse, Object tag) {
            super.onFailed(apiResponse, tag);
            if (!isFinishing()) {
                hideLoadingDialog();
                // After a failed send it fetches a fresh captcha and token, disables the button
                // and clears the answer, so the user must solve a new captcha before retrying.
                getImageCode();
                if (null != btnSendCode) {
                    btnSendCode.setUnClickStatus();
                }
                if (null != etImageResult) {
                    etImageResult.setText("");
                }
            }

        }
    }

    /**
     * 忘记密码 验证手机号码——Callback
     */
    private class FindPwdVerifyPhoneCallback extends ApiUICallback {
        /**
         * On success it records the next-step analytics event, saves the token and opens the
         * set-password screen. Any exception, including a wrong response type, is logged and shown
         * as a server error warning.
         */
        public FindPwdVerifyPhoneCallback(Context context) { super(context); }

        @Override
        public void onSuccess(ApiResponse apiResponse, Object tag, Object ob) {
            super.onSuccess(apiResponse, tag, ob);
            if (!isFinishing()) {
                hideLoadingDialog();
                try {
                    SmsCaptchaToken smsToken = (SmsCaptchaToken) ob;
                    if (smsToken != null) {

                        // MsSdk 统计忘记密码页的下一步
                        MsAnalyticsHelper.writeActionEvent(
                                new MsAnalyticsHelper.EventObj("forget_page",
                                        "e_next_2"));

                        mRequestCodeReturnedToken = smsToken.token;
                        AccountService.getAccountService(null).saveSMSToken(mRequestCodeReturnedToken);
                        showSuccessMessage("验证已成功");
                        // The token is not checked for emptiness here; goSetPasswordActivity
                        // simply does nothing when it is empty.
                        goSetPasswordActivity(smsToken.token);
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                    showWarningMessage("服务器响应错误");
                }
            }
        }

        @Override
        public void onFailed(ApiResponse apiResponse, Object tag) {
            super.onFailed(apiResponse, tag);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }

    /**
     * 注册 验证手机号码——Callback
     */
    private class VerifyPhoneCallback extends ApiUICallback {
        /**
         * Unlike the reset callback, a missing or empty token shows the server error warning
         * instead of doing nothing.
         */
        public VerifyPhoneCallback(Context context) { super(context); }

        @Override
        public void onSuccess(ApiResponse apiResponse, Object tag, Object ob) {
            super.onSuccess(apiResponse, tag, ob);
            if (!isFinishing()) {
                hideLoadingDialog();
                try {
                    SmsCaptchaToken smsToken = (SmsCaptchaToken) ob;
                    if (smsToken != null && !TextUtils.isEmpty(smsToken.token)) {
                        mRequestCodeReturnedToken = smsToken.token;
                        AccountService.getAccountService(null).saveSMSToken(mRequestCodeReturnedToken);
                        goSetPasswordActivity(smsToken.token);
                    } else {
                        showWarningMessage("服务器响应错误");
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                    showWarningMessage("服务器响应错误");
                }
            }
        }

        @Override
        public void onFailed(ApiResponse apiResponse, Object tag) {
            super.onFailed(apiResponse, tag);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }
}
