/*
 * Lets a user log in with a phone number and a verification code sent by SMS or by voice call. The
 * phone field is prefilled from an intent extra, or else from the account's saved number. Sending
 * a code validates the typed number, requests a captcha, and keeps the returned token in
 * mRequestCodeReturnedToken. Login needs a valid number, that token and a typed code before it
 * calls quickLogin. An SMS request starts the CountdownButton's own countdown. A voice request
 * starts a one-second Timer whose ticks pass through StaticHandler to updateUICount, and
 * mLockCount, mTimer and mTimeTask are shared among startCountdown, the handler and stopCountdown.
 */
package com.dorsarex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.bizenum.SMSTokenTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.SmsCaptchaToken;
import com.dorsarex.service.AccountService;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.ClearableEditText;
import com.dorsarex.widget.CountdownButton;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class LoginByVerificationCodeActivity extends AppStatusActivity implements View.OnClickListener {

    /**
     * Tick limit for the voice countdown; the label shows LOCK_SECS - mLockCount, so it runs from
     * (60) down to (0).
     */
    private static final int LOCK_SECS = 60;
    TextView tvTimeCountdown;
    TextView tvVoivceVerificationCode;


    /**
     * Message code posted once per timer tick; StaticHandler ignores every other code.
     */
    private static final int UPDATE_COUNT_STATUS = 0;

    EditText etInputVerifyCode;


    ClearableEditText etPhoneNumber;
    CountdownButton btnSendCode;
    /**
     * Overwritten with the current input on each send click and again during login validation, so
     * login uses whatever number is typed at that moment.
     */
    private String mVerifiedPhoneNum = "";
    /**
     * Token from the latest successful SMS or voice captcha request; it stays null until then, and
     * validationData blocks login while it is empty.
     */
    private String mRequestCodeReturnedToken = null;
    static final String TAG = "LoginByVerificationCodeActivity";

    /**
     * Timer ticks run on a background thread and post here, so the countdown views are updated on
     * the thread that built the handler in onCreate.
     */
    private StaticHandler mHander = null;
    private Timer mTimer = null;
    private TimerTask mTimeTask = null;
    /**
     * Ticks already handled, from 0 up to LOCK_SECS; stopCountdown resets it to 0.
     */
    private int mLockCount = 0;

    // 传入的手机号；为空时显示账户中保存的手机号
    private String mIntentPhoneNumber = null;

    /**
     * initUI must run before initData, because initData writes into etPhoneNumber, which initUI
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "onCreate================getTaskId = " + getTaskId());
        setContentView(R.layout.activity_login_by_verification_code);

        mHander = new StaticHandler(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The phone extra is read only when its key is present in the extras.
                if (bundle.get("key_intent_phone_number_id") != null) {
                    mIntentPhoneNumber = intent.getStringExtra("key_intent_phone_number_id");
                }
            }
        }

        initUI();
        initData();

        MsAnalyticsHelper.INSTANCE.writePageEvent(new MsAnalyticsHelper.EventObj("fast_reg_page"));
    }

    /**
     * Uses the account's saved number when the intent gave no number or an empty one.
     */
    private void initData() {
        if (TextUtils.isEmpty(mIntentPhoneNumber)) {
            String phonenum = AccountService.getAccountService(null).getUserPhonenum();
            etPhoneNumber.setText(phonenum);
        } else {
            etPhoneNumber.setText(mIntentPhoneNumber);
        }
    }

    private void initUI() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lay_top);
        findViewById(R.id.ibtn_close).setOnClickListener(this);
        findViewById(R.id.tv_login_by_pwd).setOnClickListener(this);
        tvTimeCountdown = (TextView) findViewById(R.id.tv_time_countdown);
        tvVoivceVerificationCode = (TextView) findViewById(R.id.tv_voivce_verification_code);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Sets the top area to 40% of the display height, e.g. 1920 px gives 768 px.
        params.height = (int) (ContextTools.getDisplayHeight(this) * 0.4);
        etInputVerifyCode = (EditText) findViewById(R.id.et_input_verify_code);

        // The send button's click listener is not set here; onResume sets it and onPause clears
        // it.
        btnSendCode = (CountdownButton) findViewById(R.id.btn_send_code);
        findViewById(R.id.tv_voivce_verification_code).setOnClickListener(this);

        etPhoneNumber = (ClearableEditText) findViewById(R.id.et_phone_number);
        findViewById(R.id.btn_login).setOnClickListener(this);

        // Enables or disables the send button as the number field becomes non-empty or empty. This
        // is skipped while the button is in its timer state, so edits do not cut a running
        // countdown short.
        etPhoneNumber.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CountdownButton.CountdownButtonEnum.STATUS_TIMER != btnSendCode.getButtonState()) {
                    if (s.length() > 0) {
                        btnSendCode.setFirstSendStatus();
                    } else {
                        btnSendCode.setUnClickStatus();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_close:
                finish();
                break;
            case R.id.btn_send_code:
                //获取输入的手机号
                mVerifiedPhoneNum = getInputPhoneNumber();
                if (validationDataPhoneNumber(mVerifiedPhoneNum)) {
                    // The false flag requests a text message; TokenCallback starts the button
                    // countdown when the token arrives.
                    ApiClient.sendSmsCaptcha(this, mVerifiedPhoneNum, null, null,
                            SMSTokenTypeEnum.TYPE_FAST_REGISTER.getCode(), false, new TokenCallback(this));

                    MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj("fast_reg_page", "e_check_log"));
                }
                break;
            case R.id.btn_login:
                if (validationData()) {

                    MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj("fast_reg_page", "e_next_2"));

                    // Sends the number, the captcha token and the typed code. A failure reaches an
                    // empty onFailed, so this screen shows nothing for it.
                    AccountService.getAccountService(null).quickLogin(this, mVerifiedPhoneNum, mRequestCodeReturnedToken, etInputVerifyCode.getText().toString(),
                            new UiCallListener() {
                                @Override
                                public void onSuccess(Object result) {
                                    DorsarexApp.saveLastLoginTime();
                                    showSuccessMessage("登录成功");
                                    // After saving the login time, navigation is handed to
                                    // UIHelper and this screen closes.
                                    UIHelper.checkAndPopTo(getApplicationContext());
                                    finish();
                                }

                                @Override
                                public void onFailed(int code) {
                                }
                            });
                }
                break;
            case R.id.tv_voivce_verification_code:
                //获取输入的手机号
                mVerifiedPhoneNum = getInputPhoneNumber();
                if (validationDataPhoneNumber(mVerifiedPhoneNum)) {
                    // The true flag requests a voice code; VoiceTokenCallback starts the
                    // Timer-driven label countdown rather than the button's.
                    ApiClient.sendSmsCaptcha(this, mVerifiedPhoneNum, null, null, SMSTokenTypeEnum.TYPE_FAST_REGISTER.getCode(), true, new VoiceTokenCallback(this));

                    MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj("fast_reg_page", "e_voice_log"));
                }
                break;
            case R.id.tv_login_by_pwd:
                // Switches to password login and carries over the number currently typed.
                UIHelper.popLogin(getApplicationContext(), UIHelper.isBackToFromActivity(), true, getInputPhoneNumber());
                finish();
                break;
        }
    }

    /**
     * 获取输入的电话号码
     */
    private String getInputPhoneNumber() {
        return etPhoneNumber.getText();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clicks on the send button are handled only between onResume and onPause.
        if (btnSendCode != null) {
            btnSendCode.setOnClickListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (btnSendCode != null) {
            btnSendCode.setOnClickListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both countdowns; cancelling the Timer stops any further ticks from being posted.
        super.onDestroy();
        if (btnSendCode != null) {
            btnSendCode.stopCountdown();
        }
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
            mTimeTask = null;
        }
    }

    /**
     * Checks run in order, and only the first failure is shown. For example, a valid number with
     * no token yet gives "请获取短信验证码" even if a code was typed.
     */
    private boolean validationData() {
        mVerifiedPhoneNum = getInputPhoneNumber();
        if (validationDataPhoneNumber(mVerifiedPhoneNum)) {
            if (TextUtils.isEmpty(mRequestCodeReturnedToken)) {
                showFailedMessage("请获取短信验证码");
            } else if (TextUtils.isEmpty(etInputVerifyCode.getText().toString())) {
                showFailedMessage("请输入验证码");
            } else {
                return true;
            }

        }

        return false;
    }

    /**
     * 校验数据
     */
    private boolean validationDataPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (!Utils.isMobileNO(phoneNumber)) {
                showFailedMessage(getString(R.string.write_right_phonenumber));
            } else {
                return true;
            }
        } else {
            showFailedMessage("请输入手机号码");
        }

        return false;
    }

    private void startCountdown() {
        // The voice link stays disabled until stopCountdown re-enables it, which blocks repeat
        // voice requests during the countdown.
        tvVoivceVerificationCode.setEnabled(false);
        if (null == mTimer) {
            mTimer = new Timer();
        }

        // Any earlier task is cancelled and replaced, so only one task posts ticks on the shared
        // Timer.
        if (mTimeTask != null) {
            mTimeTask.cancel();
            mTimeTask = null;
        }

        if (mTimeTask == null) {
            mTimeTask = new TimerTask() {
                @Override
                public void run() {
                    sendUpdateUIMessage(UPDATE_COUNT_STATUS);
                }
            };
        }

        //立即启动
        mTimer.schedule(mTimeTask, 0, 1 * 1000);
    }

    /**
     * Called from the Timer thread; the message is taken from the pool with the handler as its
     * target, and nothing is sent once the handler is null.
     */
    final void sendUpdateUIMessage(int what) {
        if (mHander != null) {
            Message message = Message.obtain(mHander, what);
            mHander.sendMessage(message);
        }
    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep the activity
     * alive; ticks that arrive after it is collected are dropped.
     */
    private static class StaticHandler extends Handler {
        WeakReference<LoginByVerificationCodeActivity> mActivity;

        StaticHandler(LoginByVerificationCodeActivity activity) {
            mActivity = new WeakReference<LoginByVerificationCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final LoginByVerificationCodeActivity activity = mActivity.get();

            if (activity != null && msg.what == UPDATE_COUNT_STATUS) {
                activity.updateUICount();
                // Trace: with mLockCount at 0 the label shows (60) and the count becomes 1. At 60
                // it shows (0), then stopCountdown runs. That is 61 ticks, about 60 seconds.
                if (activity.mLockCount == LOCK_SECS) {
                    activity.stopCountdown();
                } else {
                    activity.mLockCount++;
                }
            }
        }
    }

    private void updateUICount() {
        tvTimeCountdown.setVisibility(View.VISIBLE);
        String seconds = "(" + String.valueOf(LOCK_SECS - mLockCount) + ")";
        tvTimeCountdown.setText(seconds);
    }

    /**
     * Also runs when no Timer exists; only the label is hidden and the voice link is re-enabled.
     */
    public void stopCountdown() {
        if (null != mTimer) {
            mTimer.cancel();
            mLockCount = 0;
            mTimer = null;
            mTimeTask = null;
        }
        tvTimeCountdown.setVisibility(View.INVISIBLE);
        tvVoivceVerificationCode.setEnabled(true);
    }

    /**
     * Handles an SMS captcha request. The result is used only while the screen is not finishing
     * and only when it is an SmsCaptchaToken; the token is then stored and its message shown.
     */
    private class TokenCallback extends ApiUICallback {

        public TokenCallback(Context contextParam) {
            super(contextParam);
        }

        @Override
        public void onSuccess(ApiResponse resultTypeMessage, Object extra, Object result) {
            super.onSuccess(resultTypeMessage, extra, result);
            if (!isFinishing() && result instanceof SmsCaptchaToken) {
                hideLoadingDialog();
                btnSendCode.startCountdown();
                SmsCaptchaToken token = ((SmsCaptchaToken) result);
                mRequestCodeReturnedToken = token.token;
                showSuccessMessage(token.msg);
            }
        }

        @Override
        public void onFailed(ApiResponse resultTypeMessage, Object resultType) {
            super.onFailed(resultTypeMessage, resultType);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }

    /**
     * Same as TokenCallback, but it drives the Timer label countdown and leaves the send button's
     * state unchanged.
     */
    private class VoiceTokenCallback extends ApiUICallback {

        public VoiceTokenCallback(Context contextParam) {
            super(contextParam);
        }

        @Override
        public void onSuccess(ApiResponse resultTypeMessage, Object extra, Object result) {
            super.onSuccess(resultTypeMessage, extra, result);
            if (!isFinishing() && result instanceof SmsCaptchaToken) {
                hideLoadingDialog();
                SmsCaptchaToken token = ((SmsCaptchaToken) result);
                mRequestCodeReturnedToken = token.token;
                showSuccessMessage(token.msg);
                startCountdown();
            }
        }

        @Override
        public void onFailed(ApiResponse resultTypeMessage, Object resultType) {
            super.onFailed(resultTypeMessage, resultType);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }
}
