/*
 * Runs one screen that switches between password login and SMS-code registration, using the
 * mIsLogin flag to choose which input rows, button text and terms link are shown. In login mode
 * the phone and password are checked and sent to the account service; on success the screen
 * finishes. In registration mode the user first requests a code, which stores a token, then
 * submits the code with that token; the returned token opens the set-password screen. The
 * send-code button listens for clicks only between onResume and onPause, and page views and
 * actions are reported to two analytics helpers.
 */
package com.dorsarex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.dorsarex.ui.account.RegisterActivity;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.ClearableEditText;
import com.dorsarex.widget.CountdownButton;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends AppStatusActivity implements View.OnClickListener {

    final static String TAG = "LOGIN_ACTIVITY";
    /**
     * Page name passed to the Umeng page start and end calls in onResume and onPause.
     */
    private static final String UM_PAGE_NAME = "signin";

    /**
     * Read from the launching intent; in this class it is only logged.
     */
    private int mFromActivityType = -1;

    @InjectView(R.id.et_login_phone) ClearableEditText etLoginPhone;
    @InjectView(R.id.et_login_password) EditText etLoginPassword;
    @InjectView(R.id.btn_login_entrance) Button btnLoginEntrance;
    @InjectView(R.id.btn_reg_entrance) Button btnRegEntrance;
    @InjectView(R.id.imv_triangle_star_left) View imvStarLeft;
    @InjectView(R.id.imv_triangle_star_right) View imvStarRight;
    @InjectView(R.id.btn_login) Button btnLogin;
    @InjectView(R.id.btn_send_code) CountdownButton btnSendCode;
    @InjectView(R.id.et_input_verify_code) EditText etInputVerifyCode;
    @InjectView(R.id.lay_service_terms) LinearLayout layServiceTerms;

    /**
     * Set by the send-code callback and required to be non-empty before the registration step can
     * go on. Switching to registration clears it, and the verify callback replaces it with the
     * token it returns.
     */
    private String mRequestCodeReturnedToken = null;
    private String mSmsCode = null;
    /**
     * Filled by validationDataPhoneNumber and then used by every API call on this screen.
     */
    private String mLoginPhoneNumber; // 输入的登录手机号码
    private String mLoginPwd;         // 输入的登录密码
    private boolean mIsLogin = true;        //false，注册状态
    /**
     * Phone number passed in by the caller; in login mode it takes priority over the stored
     * account number.
     */
    private String mIntentPhoneNumber = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "onCreate================getTaskId = " + this.getTaskId());
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);

        // Each extra is read only when its key is present, so absent keys keep the field defaults;
        // for example, an intent without the islogin key leaves mIsLogin true.
        Intent item = this.getIntent();
        if (item != null) {
            Bundle bundle = item.getExtras();
            if (bundle != null) {
                if (bundle.get("key_intent_goto_login_id") != null) {
                    mFromActivityType = item.getIntExtra("key_intent_goto_login_id", -1);
                }
                if (bundle.get("key_intent_goto_login_islogin_id") != null) {
                    mIsLogin = item.getBooleanExtra("key_intent_goto_login_islogin_id", true);
                }
                if (bundle.get("key_intent_phone_number_id") != null) {
                    mIntentPhoneNumber = item.getStringExtra("key_intent_phone_number_id");
                }
                MsSdkLog.d(TAG, "==================mFromActivityType = " + mFromActivityType);
            }
        }

        // initUI sets up the views for the current mode before initData fills the phone field, so
        // both depend on the mode flag read just above.
        initUI();
        // 初始化数据
        initData();

        // 埋点, 打开页面行为埋点
        MsAnalyticsHelper.INSTANCE.writePageEvent(new MsAnalyticsHelper.EventObj("login_page"));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only login mode prefills the phone field: the number from the intent is used if it is
        // non-empty, otherwise the stored account number. Registration mode leaves the field
        // empty.
        if (mIsLogin) {
            if (TextUtils.isEmpty(mIntentPhoneNumber)) {
                String phoNumber = AccountService.getAccountService(null).getUserPhonenum();
                etLoginPhone.setText(phoNumber);
            } else {
                etLoginPhone.setText(mIntentPhoneNumber);
            }
            setServiceVisibility(View.GONE);
        } else {
            setServiceVisibility(View.VISIBLE);
        }
    }

    private void initUI() {
        RelativeLayout layTop = (RelativeLayout) findViewById(R.id.lay_top);
        findViewById(R.id.ibtn_close).setOnClickListener(this);
        findViewById(R.id.tv_login_form_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_login_by_verification_code).setOnClickListener(this);
        findViewById(R.id.btn_login_entrance).setOnClickListener(this);
        findViewById(R.id.btn_reg_entrance).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_service_terms).setOnClickListener(this);
        etLoginPassword.setOnEditorActionListener(mEditorActionListener);
        etInputVerifyCode.setOnEditorActionListener(mEditorActionListener);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layTop.getLayoutParams();
        // The top area takes three sevenths of the display height. The multiplication comes first
        // so integer division loses little; for example, 1400 px gives 4200 / 7 = 600 px.
        lp.height = ContextTools.getDisplayHeight(this) * 3 / 7;
        initBtnEntrance(mIsLogin);

        // The watcher sits on the inner input of the clearable field.
        etLoginPhone.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable e) {
                // While the countdown is running the button state is left alone, so typing does
                // not re-enable sending; otherwise a non-empty phone field enables the button and
                // an empty one disables it.
                if (CountdownButton.CountdownButtonEnum.STATUS_TIMER != btnSendCode.getButtonState()) {
                    if (e.length() > 0) {
                        btnSendCode.setFirstSendStatus();
                    } else {
                        btnSendCode.setUnClickStatus();
                    }
                }
            }
        });
    }

    /**
     * 初始化登录/注册界面入口三个提示。
     */
    private void initBtnEntrance(boolean isLogin) {
        // Highlights the chosen tab, shows the star under it, sets the main button text and shows
        // the password row or the code row. The terms link is shown only for registration.
        if (isLogin) {
            btnLoginEntrance.setTextColor(getResources().getColor(R.color.ms_white));
            btnRegEntrance.setTextColor(getResources().getColor(R.color.ms_40persent_white0));
            imvStarLeft.setVisibility(View.VISIBLE);
            imvStarRight.setVisibility(View.INVISIBLE);
            btnLogin.setText(R.string.login);
            findViewById(R.id.lay_pwd).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_code).setVisibility(View.GONE);
            setServiceVisibility(View.GONE);
        } else {
            btnLoginEntrance.setTextColor(getResources().getColor(R.color.ms_40persent_white0));
            btnRegEntrance.setTextColor(getResources().getColor(R.color.ms_white));
            imvStarLeft.setVisibility(View.INVISIBLE);
            imvStarRight.setVisibility(View.VISIBLE);
            btnLogin.setText("下一步");
            findViewById(R.id.lay_code).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_pwd).setVisibility(View.GONE);
            setServiceVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置服务条款的可见性
     */
    private void setServiceVisibility(int visibility) {
        // Any value other than VISIBLE or GONE becomes INVISIBLE.
        switch (visibility) {
            case View.VISIBLE:
                layServiceTerms.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                layServiceTerms.setVisibility(View.GONE);
                break;
            default:
                layServiceTerms.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_close:
                this.goFinish();
                break;
            case R.id.btn_login_entrance:  // 登录切换
                // A click acts only when the mode actually changes. Switching to login clears the
                // phone and password fields.
                if (!mIsLogin) {
                    etLoginPhone.setText("");
                    etLoginPassword.setText("");
                    mIsLogin = true;       // 更新登录标识
                    initBtnEntrance(mIsLogin);
                }
                break;
            case R.id.btn_reg_entrance:    // 快速注册切换
                // Switching to registration also drops the stored token, so a new code has to be
                // requested before the next step is accepted.
                if (mIsLogin) {
                    etLoginPhone.setText("");
                    etInputVerifyCode.setText("");
                    mRequestCodeReturnedToken = null;
                    mIsLogin = false;
                    initBtnEntrance(mIsLogin);
                }
                break;
            case R.id.tv_login_form_forget_password: // 从登录切换到重置密码界面
                // 埋点。输入密码页面点击“忘记密码”，跳转到重置页面
                MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj("login_page", "e_forget_code"));
                Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
                intent.putExtra("is_reset_password", true);
                startActivity(intent);
                break;
            case R.id.btn_send_code:        //去验证手机号，发验证码
                // The phone check also stores mLoginPhoneNumber, which the request sends. The
                // loading dialog shown here is hidden by RegisterTokenCallback.
                if (validationDataPhoneNumber()) {
                    this.showLoadingDialog();
                    ApiClient.sendSmsCaptcha(this, mLoginPhoneNumber, null, null, SMSTokenTypeEnum.TYPE_REGISTER.getCode(), false, new RegisterTokenCallback(this));
                }
                break;
            case R.id.btn_login:
                // validateInput fills mLoginPhoneNumber, mLoginPwd and mSmsCode, which loginApi
                // and validateRegisterSmsCaptchaApi then read.
                if (this.validateInput()) {
                    if (mIsLogin) { //是登录
                        this.loginApi();
                    } else { //在注册页。
                        // 埋点
                        MsAnalyticsHelper.INSTANCE.writePageEvent(new MsAnalyticsHelper.EventObj("reg_page"));
                        MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj("reg_page", "e_next_1"));
                        this.validateRegisterSmsCaptchaApi();
                    }
                }
                break;
            case R.id.tv_service_terms: // 服务条款
                Intent intent2 = new Intent(this, WebViewActivity.class);
                intent2.putExtra("data", H5UrlHelper.userRegisterTerm());
                startActivity(intent2);
                break;
            case R.id.tv_login_by_verification_code: //从登录页跳到注册页面
                // 埋点
                MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj("login_page", "e_reg_page"));
                // Passes the phone number typed so far to the fast-login screen, then closes this
                // one.
                UIHelper.popFastLogin(getApplicationContext(), UIHelper.isBackToFromActivity(), getInputPhoneNumber());
                finish();
                break;
        }//switch end
    }//onClick end

    private String getInputPhoneNumber() {
        // The clearable field's getText is returned directly as the String result.
        return etLoginPhone.getText();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clicks on the send-code button are handled only while the activity is resumed; onPause
        // removes the listener again.
        if (btnSendCode != null) {
            btnSendCode.setOnClickListener(this);
        }
        MobclickAgent.onPageStart(LoginActivity.UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (btnSendCode != null) {
            btnSendCode.setOnClickListener(null);
        }
        MobclickAgent.onPageEnd(LoginActivity.UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (btnSendCode != null) {
            // Stops a running countdown so it does not keep ticking on a destroyed screen.
            btnSendCode.stopCountdown();
        }

    }

    private boolean validateInput() {
        boolean ret = false;
        // Hides the keyboard first so warning messages are not covered by it.
        ContextTools.hideSoftKeyboard(this);

        // The password is read in both modes, but it is checked only in login mode.
        mLoginPwd = etLoginPassword.getText().toString();

        if (this.validationDataPhoneNumber()) {
            if (mIsLogin) {
                if (TextUtils.isEmpty(mLoginPwd)) {
                    this.showWarningMessage("请输入密码");
                } else {
                    ret = true;
                }
            } else {
                // The token check comes before the code check, so a code typed without requesting
                // one gets the token warning.
                if (TextUtils.isEmpty(mRequestCodeReturnedToken)) {
                    this.showWarningMessage("请获取验证码");

                } else {
                    mSmsCode = etInputVerifyCode.getText().toString();
                    if (TextUtils.isEmpty(mSmsCode)) {
                        this.showFailedMessage("请输入验证码");

                    } else {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    //>>>>>>>>>>>>>>>>>>Callback for onClick Start<<<<<<<<<<<<<<<<<<<<<<<<<<

    //-----------------------登录接口的回调处理-------------------------
    private void loginApi() {
        // On success it records the action and the login time, shows a message, lets UIHelper
        // choose the next screen and finishes this one.
        AccountService.getAccountService(null).login(this, mLoginPhoneNumber, mLoginPwd, new UiCallListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // 埋点, 点击‘登录’按钮行为
                MsAnalyticsHelper.INSTANCE.writeActionEvent(new MsAnalyticsHelper.EventObj("login_page", "e_login_1"));
                // 保存最后的登陆时间
                DorsarexApp.saveLastLoginTime();
                // 友盟 事件统计，登陆成功
                UmengAnalyticsHelper.umengEvent("signin_success");

                LoginActivity.this.showSuccessMessage("登录成功");
                UIHelper.checkAndPopTo(LoginActivity.this.getApplicationContext());
                LoginActivity.this.finish();
            }

            @Override
            public void onFailed(int err) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the close button.
        goFinish();
    }

    /**
     * 功能描述：关闭当前页面。
     */
    void goFinish() {
        finish();
    } //end goFinish


    /**
     * Handles the send-code reply, whose token arrives in the reserve argument as an
     * SmsCaptchaToken.
     */
    private class RegisterTokenCallback extends ApiUICallback {
        public RegisterTokenCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(ApiResponse response, Object data, Object reserve) {
            // The base callback runs first, then the activity is touched only if it is not
            // finishing.
            super.onSuccess(response, data, reserve);

            if (!LoginActivity.this.isFinishing()) {
                LoginActivity.this.hideLoadingDialog();
                SmsCaptchaToken token = (SmsCaptchaToken) reserve;
                // The token is stored and the countdown started only when a token object came
                // back; otherwise the dialog is just hidden.
                if (token != null) {
                    mRequestCodeReturnedToken = token.token;
                    btnSendCode.startCountdown();
                    LoginActivity.this.showSuccessMessage(token.msg);
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object data) {
            super.onFailed(response, data);
            // A failed request stops any countdown so the button can be used again.
            if (!LoginActivity.this.isFinishing()) {
                LoginActivity.this.hideLoadingDialog();
                if (btnSendCode != null) {
                    btnSendCode.stopCountdown();
                }
            }
        }
    }

    private boolean validationDataPhoneNumber() {
        boolean ret = false;
        // Stores the entered number as a side effect, even when it fails the check.
        this.mLoginPhoneNumber = getInputPhoneNumber();
        // An empty number and a number that fails the mobile format check each get their own
        // failure message; only a non-empty, valid number returns true.
        if (!TextUtils.isEmpty(this.mLoginPhoneNumber)) {
            if (!Utils.isMobileNO(this.mLoginPhoneNumber)) {
                this.showFailedMessage(getString(R.string.write_right_phonenumber));
            } else {
                ret = true;
            }
        } else {
            this.showFailedMessage("请输入手机号码");
        }
        return ret;
    }


//>>>>>>>>>>>>>>>>>>Callback for onClick End<<<<<<<<<<<<<<<<<<<<<<<<<<

    private void validateRegisterSmsCaptchaApi() {
        // Sends the token from the send-code step together with the code the user typed.
        ApiClient.validatePhoneAuthForReg(this, mRequestCodeReturnedToken, mSmsCode, SMSTokenTypeEnum.TYPE_REGISTER.getCode(), new VerifyPhoneCallback(this));
    }


    /**
     * Handles the code-verification reply; a valid reply carries a new token in reserve.
     */
    private class VerifyPhoneCallback extends ApiUICallback {
        public VerifyPhoneCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(ApiResponse response, Object data, Object reserve) {
            super.onSuccess(response, data, reserve);

            if (!LoginActivity.this.isFinishing()) {
                LoginActivity.this.hideLoadingDialog();
                // A reserve of the wrong type throws on the cast, and that is caught and shown as
                // the same server-error warning as a missing token.
                try {
                    SmsCaptchaToken token = (SmsCaptchaToken) reserve;
                    if (token != null && !TextUtils.isEmpty(token.token)) {
                        mRequestCodeReturnedToken = token.token;
                        goSetPasswordActivity(token.token);
                    } else {
                        LoginActivity.this.showWarningMessage("服务器响应错误");
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                    LoginActivity.this.showWarningMessage("服务器响应错误");
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object data) {
            super.onFailed(response, data);
            if (!LoginActivity.this.isFinishing()) {
                LoginActivity.this.hideLoadingDialog();
            }
        }
    }

    private void goSetPasswordActivity(String token) {
        // Opens the set-password screen only when both the token and the phone number are
        // non-empty; otherwise nothing happens.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(mLoginPhoneNumber)) {
            ContextTools.goToRegSetPasswordActivity(this, token, mLoginPhoneNumber, false);
        }
    }

    private final TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            // IME_NULL, sent for example by a hardware enter key, submits the form through the
            // main button. Returning true consumes every editor action, including those that do
            // not submit.
            if (actionId == EditorInfo.IME_NULL) {
                btnLogin.performClick();
            }
            return true;
        }
    };




}//end class LoginActivity
