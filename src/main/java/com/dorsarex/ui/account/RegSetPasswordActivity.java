/*
 * Runs the second step of sign-up or password reset, chosen by the "is_reset_password" extra read
 * in onCreate together with "token" and "phone". In reset mode only the two password fields are
 * checked, and ApiClient.findPassword is called. Otherwise the nickname and gender are checked
 * first, then the password, and ApiClient.register is called. The two inner callbacks hide the
 * loading dialog, update AccountService and move on to login or to RegisterSuccessActivity. The
 * onResume and onPause analytics calls use the same page name because the mode flag is fixed once
 * onCreate has run.
 */
package com.dorsarex.ui.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.GenderEnum;
import com.dorsarex.model.mine.UserLoginResult;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.utils.MsAnalyticsHelper;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.ui.util.NameTextWatcher;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册设置用户密码
 * 
 */
public class RegSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RegSetPasswordActivity";
    private static final String UM_PAGE_NAME = "signup_passwordandinfo";
    private static final String UM_PAGE_NAME2 = "resetpassword_password";
    EditText etPassword;
    EditText etConfirmPassword;
    EditText etNickName;
    LinearLayout layNicknameSex;
    TextView tvSex;
    Button btnConfirm;
    private String mPhoneNumber;
    private String mToken;

    /**
     * The dialog's which index picks from this array, and the chosen label is compared with the
     * female GenderEnum value, so the order here only decides how the options are shown.
     */
    final String[] mItems = new String[] { "男", "女" };
    /**
     * -1 means no gender chosen yet; validateNickNameSex rejects it until the dialog stores a
     * GenderEnum code.
     */
    int mSex = -1;

    private boolean mIsResetPassword = false;
    /**
     * Set by validatePassword as soon as the first field has at least 6 characters, before the
     * confirm check, then sent to the API and, on sign-up success, stored in the profile.
     */
    private String mRegUserPwd = null;
    /**
     * Makes the umeng "signup_userinfo" event fire only on the first resume, not again when the
     * user comes back to this screen.
     */
    private boolean mIsFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToastMsg = "请等待...";
        MsSdkLog.d(TAG, "onCreate================getTaskId = " + this.getTaskId());
        setContentView(R.layout.activity_reg_set_password);

        initUI();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Extras that are missing leave mToken and mPhoneNumber null and the mode false;
                // present values are cast straight to String and Boolean.
                if (extras.get("token") != null) {
                    mToken = (String) extras.get("token");
                }

                if (extras.get("phone") != null) {
                    mPhoneNumber = (String) extras.get("phone");
                }

                if (extras.get("is_reset_password") != null) {
                    mIsResetPassword = (Boolean) extras.get("is_reset_password");
                }
            }
        }

        // Reset mode only changes the heading and title and hides the nickname and gender block;
        // onClick branches on the same flag to pick the request.
        if (mIsResetPassword) {
            ((TextView) this.findViewById(R.id.ui_tv_set_reg_password_title)).setText("重新设置你的登录密码");
            this.layNicknameSex.setVisibility(View.GONE);
            setTitle("设置密码");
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
            UmengAnalyticsHelper.umengEvent("signup_userinfo");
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

    public void initUI() {
        etPassword = (EditText) this.findViewById(R.id.et_password);
        etConfirmPassword = (EditText) this.findViewById(R.id.et_confirm_password);
        btnConfirm = (Button) this.findViewById(R.id.btn_confirm);
        etNickName = (EditText) this.findViewById(R.id.ui_et_arsp_nick_name);
        layNicknameSex = (LinearLayout) this.findViewById(R.id.lay_nickname_sex);
        tvSex = (TextView) this.findViewById(R.id.tv_sex);

        btnConfirm.setOnClickListener(this);
        this.findViewById(R.id.lay_sex).setOnClickListener(this);
        // The watcher shows the same message that validateNickNameSex uses, so the typing-time and
        // submit-time checks read alike.
        etNickName.addTextChangedListener(new NameTextWatcher(this, 10, 0, "昵称必须是2-10字的中文或字母数字"));
    }

    private boolean validateNickNameSex() {
        boolean result = false;
        // Only the lower bound is checked here: "A" is rejected and "AB" passes, with no gender
        // check until the name passes.
        if (etNickName.getText() == null || etNickName.getText().toString().length() < 2) {
            showWarningMessage("昵称必须是2-10字的中文或字母数字");
        } else if (mSex == -1) {
            showWarningMessage("请选择性别");
        } else {
            result = true;
        }
        return result;
    }

    private boolean validatePassword() {
        boolean result = false;
        // For example, "12345" is rejected; "123456" with a confirm of "123457" stores mRegUserPwd
        // but still fails on the mismatch.
        if (etPassword.getText() == null || etPassword.getText().toString().length() < 6) {
            showWarningMessage("登录密码必须6位及以上的字母或数字");
        } else {
            mRegUserPwd = etPassword.getText().toString();
            if (etConfirmPassword.getText() == null || !etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                showWarningMessage("确认密码必须和登录密码一致");
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.lay_sex:
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("请选择性别");
            builder.setItems(mItems, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Any label other than the female value, here index 0, maps to the male code.
                    if (GenderEnum.GENDER_ENUM_FEMALE.getValue().equals(mItems[which])) {
                        mSex = GenderEnum.GENDER_ENUM_FEMALE.getCode();
                    } else {
                        mSex = GenderEnum.GENDER_ENUM_MALE.getCode();
                    }
                    tvSex.setText(mItems[which]);
                    dialog.dismiss();
                }
            });

            builder.create().show();
            break;
        case R.id.btn_confirm:
            // In sign-up mode, && stops early, so password errors only show once the nickname and
            // gender are valid.
            if (mIsResetPassword) {
                if (validatePassword()) {
                    // 重新设置密码
                    showLoadingDialog();

                    // mPhoneNumber and mToken come from the extras and are null if the caller left
                    // them out.
                    ApiClient.findPassword(this, mPhoneNumber, mToken, mRegUserPwd, new ResetPasswordCallbak(this));
                }
            } else {
                if (validateNickNameSex() && validatePassword()) {
                    MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("reg_page", "e_next_2"));

                    showLoadingDialog();

                    ApiClient.register(this, mToken, mRegUserPwd, etNickName.getText().toString(), mSex, new UserRegCallback(this));
                }
            }

            break;
        }
    }

    /**
     * Handles the reset reply: on success it clears the stored password, remembers the phone for
     * the login form and returns to login.
     */
    private class ResetPasswordCallbak extends ApiUICallback {

        public ResetPasswordCallbak(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object flag, Object data) {
            super.onSuccess(response, flag, data);
            // Skips UI work if the activity is already closing when the reply arrives.
            if (!isFinishing()) {
                hideLoadingDialog();
                try {
                    MsAnalyticsHelper.writeActionEvent(new MsAnalyticsHelper.EventObj("forget_page", "e_next_3"));

                    AccountService service = AccountService.getAccountService(null);
                    service.clearStoredPassword();
                    service.setUserPhonenum(mPhoneNumber);
                    showSuccessMessage("修改密码成功");
                    UIHelper.popLoginFromSetPwd(mContext);
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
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

    private class UserRegCallback extends ApiUICallback {

        public UserRegCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object flag, Object data) {
            super.onSuccess(response, flag, data);
            if (!isFinishing()) {
                hideLoadingDialog();
                try {
                    // The reply data is cast to UserLoginResult; a null result skips the profile,
                    // but RegisterSuccessActivity still opens.
                    UserLoginResult userModel = (UserLoginResult) data;
                    if (userModel != null) {
                        AccountService service = AccountService.getAccountService(null);
                        // The result is marked as logged in before createUserProfile stores it
                        // with the password from validatePassword.
                        userModel.isLogin = true;
                        service.createUserProfile(userModel, mRegUserPwd);
                    }

                    Intent intent = new Intent(RegSetPasswordActivity.this, RegisterSuccessActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object flag) {
            super.onFailed(response, flag);
            hideLoadingDialog();
        }
    }
}
