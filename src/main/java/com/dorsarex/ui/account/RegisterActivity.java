/*
 * Runs the first step of sign-up or password reset: the phone field must pass the Validator
 * Required rule and then Utils.isMobileNO. In sign-up mode the first submit requests an SMS code,
 * and RegisterTokenCallback saves the token and opens RegPhoneVerifyActivity. Later submits reuse
 * that token and track changed numbers in mPhoneNumList. In reset mode every submit asks
 * ApiClient.isRegister and opens the verify screen without a token, because nothing sets
 * mLastToken on that path. A 60-second lock counter runs on a java.util.Timer, started when a
 * StartTimerEvent arrives through EventBus; the activity registers for it in onCreate and
 * unregisters in onDestroy.
 */
package com.dorsarex.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lordetia.form.core.Validator;
import com.lordetia.ValidationResult;
import com.lordetia.form.core.ValidationRule;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.event.StartTimerEvent;
import com.dorsarex.model.SmsCaptchaToken;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.ClearableEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面第一步，发送验证码
 * 
 * 
 */
public class RegisterActivity extends AppStatusActivity implements View.OnClickListener {

    static final String TAG = "RegisterActivity";
    private static final String UM_PAGE_NAME = "signup_phonenumber";// 页面名称
    private static final String UM_PAGE_NAME2 = "resetpassword_phonenumber";// 页面名称

    ClearableEditText etPhone;
    TextView tvServiceTerms;
    LinearLayout layServiceTerms;
    boolean mIsResetPassword = false;
    Validator mFireEye = null;
    private boolean mIsFirstResume = true;

    /**
     * Set in sign-up mode on the first submit, before the reply, and after each later submit;
     * paired with mLastToken to tell a first request from a repeat.
     */
    String mLastVerifiedPhoneNum = ""; // 最后一次提交的手机号
    String mLastToken = null; // 最后一次请求发送验证码的token

    /**
     * Holds the numbers in the order submitted after a token exists; a number is added only when
     * it differs from the last entry, so A, B, A gives three entries.
     */
    List<String> mPhoneNumList = new ArrayList<String>(); // 请求过验证码的手机号列表

    private Timer mTimer = null;// 1分钟锁定用户发送时钟
    private TimerTask mTimeTask = null;
    /**
     * Seconds left in the lock; 0 means the user may send again, and it is passed to the verify
     * screen as "lockCount".
     */
    int mLockCount = 0;
    final static private int LOCK_SECS = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "onCreate================getTaskId = " + this.getTaskId());

        setContentView(R.layout.activity_register);
        EventBus.getDefault().register(this);
        initUI();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.get("is_reset_password") != null) {
                // Read only when the key is present; otherwise the mode stays sign-up.
                mIsResetPassword = getIntent().getBooleanExtra("is_reset_password", false);
            }
        }

        if (mIsResetPassword) {
            ((TextView) this.findViewById(R.id.actionbar_tv_title)).setText(getString(R.string.lb_forget_pwd));
            etPhone.setHint("输入登录手机号");// 修改输入框占位提示语
            this.layServiceTerms.setVisibility(View.GONE);
            MsAnalyticsHelper.writePageEvent(new MsAnalyticsHelper.EventObj("forget_page"));
        }
    }

    private void initUI() {
        this.findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
        ((TextView) this.findViewById(R.id.actionbar_tv_title)).setText("注册");
        this.findViewById(R.id.actionbar_right_text_btn).setVisibility(View.GONE);
        this.findViewById(R.id.actionbar_right_image_btn).setVisibility(View.GONE);
        this.findViewById(R.id.actionbar_left_image_btn).setVisibility(View.GONE);

        layServiceTerms = (LinearLayout) this.findViewById(R.id.lay_service_terms);
        tvServiceTerms = (TextView) this.findViewById(R.id.tv_service_terms);
        etPhone = (ClearableEditText) this.findViewById(R.id.et_phone);

        mFireEye = new Validator(this);
        mFireEye.bind(etPhone.etInput, new ValidationRule[] { ValidationRule.Required });

        Button nextPhoneNumButton = (Button) findViewById(R.id.btnRegisterPhoneInputedNext);
        nextPhoneNumButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ValidationResult result = mFireEye.validate();
                final String phoneNum = etPhone.getText();
                // The phone format is checked only when result.passed is true. Otherwise nothing is
                // shown here.
                if (result.passed == true) {
                    if (Utils.isMobileNO(phoneNum) == true) {
                        // In sign-up mode the number is stored at once, but mLastToken is set only
                        // by a successful reply, so after a failed request the next tap sends a
                        // new request.
                        if (TextUtils.isEmpty(mLastVerifiedPhoneNum) || TextUtils.isEmpty(mLastToken)) {

                            if (mIsResetPassword) {
                                showLoadingDialog();
                                ApiClient.isRegister(RegisterActivity.this, phoneNum, new IsRegisterCallback(RegisterActivity.this));
                            } else {
                                // 第1次提交手机号获取验证码
                                showLoadingDialog();
                                ApiClient.sendRegisterSmsCaptcha(RegisterActivity.this, phoneNum, new RegisterTokenCallback(RegisterActivity.this));
                                mLastVerifiedPhoneNum = phoneNum;
                            }
                        } else {
                            // 中间有过获取验证码, 之前填写的手机号有效

                            // 当前填写的手机号列表为空
                            if (mPhoneNumList.size() == 0) {
                                mPhoneNumList.add(mLastVerifiedPhoneNum);
                            }
                            // 前一次的手机号和当前的手机号不同
                            if (!mPhoneNumList.get(mPhoneNumList.size() - 1).equals(phoneNum)) {
                                mPhoneNumList.add(phoneNum);
                            }

                            if (1 == mPhoneNumList.size()) {
                                // 第2次提交一样的手机号
                                goPhoneVerifyActivity(mLastToken, false);
                            } else if (2 == mPhoneNumList.size()) {
                                // 第3次, 提交手机号
                                cancelTimer();
                                goPhoneVerifyActivity(mLastToken, true);
                            } else {
                                // 已超过2次获取验证码
                                if (0 == mLockCount) {
                                    // 可重新发送
                                    cancelTimer();
                                    goPhoneVerifyActivity(mLastToken, true);
                                } else {
                                    // 被锁定, 不能再发送
                                    showFailedMessage("请等待" + mLockCount + "秒才能继续");
                                }
                            }

                            // Remembers this number so later submits compare against it.
                            mLastVerifiedPhoneNum = phoneNum;
                        }
                    } else {
                        showFailedMessage(getString(R.string.write_right_phonenumber));
                    }
                }
            }
        });

        tvServiceTerms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                // The terms page URL from H5UrlHelper goes to WebViewActivity in the "data" extra.
                intent.putExtra("data", H5UrlHelper.userRegisterTerm());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_btn_back:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsResetPassword) {
            MobclickAgent.onPageStart(UM_PAGE_NAME2);// 统计页面
        } else {
            MobclickAgent.onPageStart(UM_PAGE_NAME);// 统计页面
        }
        MobclickAgent.onResume(this);
        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent("signup_phonenumber");
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsResetPassword) {
            MobclickAgent.onPageEnd(UM_PAGE_NAME2);
        } else {
            MobclickAgent.onPageEnd(UM_PAGE_NAME);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used by the reset path; it passes only the phone and the reset flag, with no token or lock
     * data.
     */
    protected void goPhoneVerifyActivity() {
        Intent intent = new Intent(this, RegPhoneVerifyActivity.class);
        intent.putExtra("phone", etPhone.getText());
        if (mIsResetPassword) {
            intent.putExtra("is_reset_password", true);
        }

        startActivity(intent);
    }

    /**
     * Does nothing when the token is null or empty; otherwise it also records the token as
     * mLastToken for later submits.
     */
    protected void goPhoneVerifyActivity(String token, boolean isStartTimer) {
        if (!TextUtils.isEmpty(token)) {
            Intent intent = new Intent(this, RegPhoneVerifyActivity.class);

            intent.putExtra("token", token);
            mLastToken = token;
            intent.putExtra("phone", etPhone.getText());
            intent.putExtra("lockCount", mLockCount);
            intent.putExtra("startTimer", isStartTimer);
            if (mIsResetPassword) {
                intent.putExtra("is_reset_password", true);
            }

            startActivity(intent);
        }
    }

    /**
     * greenrobot EventBus delivers events to this method name on the main thread; each
     * StartTimerEvent restarts the 60-second lock.
     */
    public void onEventMainThread(StartTimerEvent event) {
        startTimer();
    }

    /**
     * Always cancels any running timer first, so only one task counts down at a time. The task
     * runs at 0 ms and then every 1000 ms, so the count goes 60 to 59 at once and reaches 0 after
     * about 59 seconds, when the task cancels the timer.
     */
    public synchronized void startTimer() {
        cancelTimer();

        // 初始化锁定时间
        mLockCount = LOCK_SECS;

        if (null == mTimer) {
            mTimer = new Timer();
        }

        if (null == mTimeTask) {
            mTimeTask = new TimerTask() {

                @Override
                public void run() {
                    synchronized (RegisterActivity.this) {
                        // A task from a cancelled timer that is still running sees a different
                        // mTimeTask and stops without touching the count; the activity monitor is
                        // the same lock the synchronized methods use.
                        if (mTimeTask != this) {
                            return;
                        }
                        mLockCount -= 1;
                        if (mLockCount == 0) {
                            RegisterActivity.this.cancelTimer();
                        }
                    }
                }
            };
        }

        // 一秒钟执行一次
        mTimer.schedule(mTimeTask, 0, 1000);
    }

    /**
     * Resets mLockCount only when a timer exists; with no timer the count is left as it is, which
     * RegisterTokenCallback relies on when it sets 60 right after.
     */
    final synchronized void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimeTask = null;
            mLockCount = 0;
        }
    }

    // 获取token回调
    class RegisterTokenCallback extends ApiUICallback {

        public RegisterTokenCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object flag, Object data) {
            super.onSuccess(response, flag, data);

            if (!isFinishing()) {
                hideLoadingDialog();

                // A null token only hides the dialog, leaving mLastToken unset so the next submit
                // requests a code again.
                SmsCaptchaToken token = (SmsCaptchaToken) data;
                if (token != null) {
                    mLastToken = token.token;
                    AccountService accountService = AccountService.getAccountService(null);
                    accountService.saveSMSToken(token.token);

                    cancelTimer();
                    // The count is set to 60 and passed to the verify screen, but no timer runs
                    // until a StartTimerEvent arrives.
                    mLockCount = LOCK_SECS;

                    goPhoneVerifyActivity(mLastToken, true);

                    showSuccessMessage(token.msg);
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object flag) {
            super.onFailed(response, flag);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }

    class IsRegisterCallback extends ApiUICallback {

        public IsRegisterCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object flag, Object data) {
            super.onSuccess(response, flag, data);

            if (!isFinishing()) {
                hideLoadingDialog();

                // A null reply shows nothing; false warns that the number is not registered, and
                // true opens verification.
                Boolean isRegistered = (Boolean) data;
                if (isRegistered != null) {
                    if (isRegistered) {
                        MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("forget_page", "e_next_1"));

                        goPhoneVerifyActivity();
                    } else {
                        showWarningMessage("该手机号未注册");
                    }
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object flag) {
            super.onFailed(response, flag);
            if (!isFinishing()) {
                hideLoadingDialog();
            }
        }
    }
}
