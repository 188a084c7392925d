/*
 * Lets a user who has no login password set one, using an SMS verification code. Tapping the
 * send-code button calls ApiClient.sendSmsCaptcha with type TYPE_SET_PASSWORD for the phone number
 * held by AccountService; TokenCallback stores the returned token and starts the button's
 * countdown. Tapping confirm runs validatePassword, then passes the token, the typed code and the
 * password to AccountService.setPassword, and on success shows a message and finishes. The
 * send-code click listener is attached only while the page is resumed and removed in onPause, and
 * the countdown is stopped in onDestroy.
 */
package com.dorsarex.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.UiCallListener;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.bizenum.SMSTokenTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.SmsCaptchaToken;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.widget.CountdownButton;

/**
 * 未设置密码的用户通过短信验证码设置登录密码页面
 *
 */
public class SetPasswordForNotSettedActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SetPasswordForNotSettedActivity";

    private static final String UM_PAGE_NAME = "signup_passwordandinfo";

    private static final String UM_PAGE_NAME2= "resetpassword_password";

    EditText etPassword;
    EditText etConfirmPassword;
    Button btnConfirm;
    EditText etInputVerifyCode;
    CountdownButton btnSendCode;

    /**
     * Token from the latest successful code request; null until then, and validatePassword refuses
     * to submit without it.
     */
    private String mRequestCodeReturnedToken;
    /**
     * Set by validatePassword once the length check passes, and read by the confirm branch of
     * onClick.
     */
    private String mPwd = null;

    private AccountService mAccountService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG,"onCreate================getTaskId = "+getTaskId());
        setContentView(R.layout.activity_set_password_for_not_setted);

        initUI();
        mAccountService = AccountService.getAccountService(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only the first.
        UmengAnalyticsHelper.umengEvent("signup_userinfo");
        if (null != btnSendCode) {
            // Attached here and removed in onPause, so code requests can only start while the page
            // is in the foreground.
            btnSendCode.setOnClickListener(SetPasswordForNotSettedActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (null != btnSendCode) {
            btnSendCode.setOnClickListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != btnSendCode) {
            btnSendCode.stopCountdown();
        }
    }

    public void initUI(){
        etPassword = (EditText)findViewById(R.id.et_password);
        etConfirmPassword = (EditText)findViewById(R.id.et_confirm_password);
        btnConfirm = (Button)findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        etInputVerifyCode = (EditText)findViewById(R.id.et_verify_code);
        btnSendCode = (CountdownButton)findViewById(R.id.btn_send_code);
        btnSendCode.setFirstSendStatus();
    }

    /**
     * Checks, in order, that a token was obtained, a code was typed, the password has at least 6
     * characters and the confirmation matches, showing one message for the first failure. Only the
     * length is tested here: "abc12" fails, "abc123" passes.
     */
    private boolean validatePassword() {
            /* 验证token */
        if (TextUtils.isEmpty(mRequestCodeReturnedToken)) {
            showFailedMessage("请获取短信验证码");
            return false;
        }

            /* 短信验证码*/
        if (TextUtils.isEmpty(etInputVerifyCode.getText().toString())) {
            showFailedMessage("请输入验证码");
            return false;
        }

        if (etPassword.getText() == null || etPassword.getText().toString().length()<6) {
            showWarningMessage("登录密码必须6位及以上的字母或数字");
            return false;
        }
        // Stored before the match check, so mPwd may already hold a value even when validation
        // then fails; it is only used after validatePassword returns true.
        mPwd = etPassword.getText().toString();

        if (etConfirmPassword.getText() == null || !etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            showWarningMessage("确认密码必须和登录密码一致");
            return false;
        }

        return true;
    }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The token for this request comes back through TokenCallback, not from this call.
                case R.id.btn_send_code:
                    // 获取短信验证码
                    ApiClient.sendSmsCaptcha(this, mAccountService.getUserPhonenum(), null, null,
                            SMSTokenTypeEnum.TYPE_SET_PASSWORD.getCode(), false, new TokenCallback(this));
                    break;
                case R.id.btn_confirm:
                    if (validatePassword()) {
                        mAccountService.setPassword(mRequestCodeReturnedToken, etInputVerifyCode.getText().toString(),
                                mPwd, new UiCallListener() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        showSuccessMessage("密码设置成功");
                                        finish();
                                    }

                                    @Override
                                    public void onFailed(int errorCode) {

                                    }
                                });
                    }
                    break;
            }
    }

    /**
     * 短信验证码
     */
    private class TokenCallback extends ApiUICallback {

        public TokenCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object data, Object result) {
            super.onSuccess(response, data, result);

            // Ignored once the page is finishing, so no views of a closing activity are touched; a
            // null result leaves the token unchanged and the countdown idle, so the user can
            // request again.
            if (!isFinishing()) {
                SmsCaptchaToken smsCaptchaToken = (SmsCaptchaToken)result;
                if (smsCaptchaToken != null) {
                    // Each successful request replaces the previous token.
                    mRequestCodeReturnedToken = smsCaptchaToken.token;
                    btnSendCode.startCountdown();
                }
            }
        }
    }
}
