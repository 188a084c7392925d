/*
 * Lets the user withdraw part of an account balance passed in as JSON. onCreate parses the account
 * and shows the balance and payment account. The confirm button runs canPassCheck, which validates
 * the typed amount and shows a fee notice; confirming that notice leads to checkPassword, which
 * asks for the login password and sends the withdrawal request, and ApplyDrawMoneyCallback shows
 * the result. mMostMoney holds the cap used by the check, mCanPassCheck carries the check result
 * into the dialog listener, and mMoney keeps the requested amount for the success message.
 */
package com.dorsarex.ui.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Money;
import com.dorsarex.model.UserAccount;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.MoneyTextWatcher;
import com.umeng.analytics.MobclickAgent;

/**
 * 提現
 */
public class WithdrawalActivity extends BaseActivity {

    private final static String TAG = "WithdrawalActivity";
    private static final String UM_PAGE_NAME = "seller_income_withdraw";

    @InjectView(R.id.ui_et_aspt_etinput) EditText editText;
    @InjectView(R.id.ui_tv_aw_payment_account) TextView tvPayment;
    @InjectView(R.id.ui_iv_aw_can_withdrawal) TextView tvCanWithdrawal;

    /**
     * Upper bound for a withdrawal in canPassCheck; stays 1111 unless displayInfo replaces it with
     * the account amount.
     */
    private Integer mMostMoney = 1111;

    private String mJsonString = null;
    UserAccount mUserAccount = null;

    private Money mMoney = null;

    /**
     * Result of the last check, read by the notice dialog's confirm listener and set back to false
     * once it is used or cancelled.
     */
    boolean mCanPassCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        ButterKnife.inject(this);

        // The account comes only from the "data" extra; without it mUserAccount stays null and
        // displayInfo is skipped.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.get("data") != null) {
                    mJsonString = (String) extras.get("data");
                }
            }
        }

        if (mJsonString != null) {
            mUserAccount = JSON.parseObject(mJsonString, UserAccount.class);
        }

        if (mUserAccount != null) {
            displayInfo();
        }
        // Accepts digits and a decimal point but no sign, so a typed amount cannot be negative.
        DigitsKeyListener numberKeyListener = new DigitsKeyListener(false, true);
        editText.setKeyListener(numberKeyListener);
        editText.addTextChangedListener(new MoneyTextWatcher());

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page start here is paired with the page end in onPause under the same page name.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }





    @OnClick(R.id.ui_btn_aw)
    void setBtnConfirm() {

        canPassCheck();
    }

    //校验是否通过
    public void canPassCheck(){
        String notice = "";
        boolean canPass = true;
        int typedMoney = 0;
        // An empty field returns without showing any dialog.
        if(TextUtils.isEmpty(editText.getText().toString())){
            return;
        }
        else {
            typedMoney = Utils.getMoneyValue(editText.getText().toString());
        }

        // The rules run in order, so the first match wins: zero, then more than mMostMoney, then
        // at most 100 (blocked), then under 20000 (warns only).
        if(typedMoney == 0){
            canPass = false;
            notice = "金额错误";
        }
        else if(typedMoney > mMostMoney){
            canPass = false;
            notice = "账户余额不足";
        }else if (typedMoney <= 100){
            canPass = false;
            notice = "支付宝每笔至少收取1.00元手续费，请重新设置提现金额";
        }
        else if (typedMoney < 20000){
            notice = "支付宝每笔至少收取1.00元手续费，是否继续？";
        }
        else if (typedMoney >= 20000){
            // The fee is 0.5 percent clamped to 100..2500, then divided by 100 for display; e.g.
            // 40000 gives 200, shown as 2.00, and 600000 gives 3000, capped to 2500, shown as
            // 25.00.
            float cost = 0;
            cost = typedMoney * 0.005f;
            if(cost <= 100){
                cost = 100;
            }
            if(cost >2500){
                cost = 2500;
            }
            notice = String.format("该笔提现，支付宝将收取%.2f元手续费(以支付宝实际收取金额为准)，是否继续？", cost/100);
        }
        // Kept in a field because the listener below runs later, after this method has returned.
        mCanPassCheck = canPass;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("提示");
        builder.setMessage(notice);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
               // When the check failed, confirm only dismisses; otherwise it hides the keyboard
               // and moves on to the password step.
               if(mCanPassCheck) {
                   ContextTools.hideSoftKeyboard(WithdrawalActivity.this);
                   checkPassword();
                   mCanPassCheck = false;
               }
            }
        });
        // Blocked amounts get only the confirm button, since there is nothing to go on with.
        if(canPass) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mCanPassCheck = false;

                }
            });
        }
        builder.create().show();
    }

    public void checkPassword(){
        // Parsed again from the field rather than passed in from canPassCheck.
        final Integer moneyValue = Utils.getMoneyValue(editText.getText().toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入你的登录密码");
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.alertdialog_verify_password, null);
        final EditText etPassword = (EditText) view.findViewById(R.id.et_verify_password);
        TextView prompt = (TextView) view.findViewById(R.id.ui_tv_avp_prompt);
        prompt.setVisibility(View.VISIBLE);
        // Kept in a field so the success callback can name the amount.
        mMoney = new Money(moneyValue);
        prompt.setText(mMoney.toSimpleString() + "元");
        builder.setView(view);
        builder.setPositiveButton("确认转出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                // Sends the account id as a string, the amount and the typed password; the loading
                // dialog stays up until the callback hides it.
                ApiClient.applyDrawMoney(WithdrawalActivity.this,  mUserAccount.accountId + "", moneyValue,
                        etPassword.getText().toString(),new ApplyDrawMoneyCallback(WithdrawalActivity.this));
            }
        });
        // The dialog closes on this click, so no request is sent.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Being an inner class, it reaches the activity's dialogs and mMoney; both handlers skip UI
     * work when the activity is finishing and log, rather than rethrow, any exception from that
     * work.
     */
    public class ApplyDrawMoneyCallback extends ApiUICallback {

        public ApplyDrawMoneyCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object raw, Object clz) {
            super.onSuccess(response, raw, clz);
            if(!WithdrawalActivity.this.isFinishing()) {
                try {
                    hideLoadingDialog();
                    // Confirming this dialog finishes the activity.
                    positiveAlertDialog(String.format(getString(R.string.activity_withdrawal_success),mMoney.toSimpleString()));
                }catch (Exception e){
                    MsSdkLog.d(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object data) {
            // Only the loading dialog is hidden, so the user stays on this screen and can try
            // again.
            super.onFailed(response, data);
            if(!WithdrawalActivity.this.isFinishing()) {
                try {
                    hideLoadingDialog();
                }catch (Exception e){
                    MsSdkLog.d(TAG, e.toString());
                }
            }
        }
    }


    public void displayInfo() {
        // A missing amount becomes 0, so every nonzero withdrawal then fails the balance check.
        if(mUserAccount.amount == null){
            mMostMoney = 0;
        }
        else {
            mMostMoney = mUserAccount.amount;
        }
        tvPayment.setText(mUserAccount.account);
        Money money = new Money(mMostMoney);

        SpannableString str = new SpannableString(String.format(getString(R.string.activity_withdrawal_title2),money.toSimpleString()));
        // Colors from character 6 for the length of the amount text, so the string resource must
        // place the amount at index 6.
        str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ms_black)), 6, 6 + money.toSimpleString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCanWithdrawal.setText(str);
    }

    /**
     * Non-cancelable, and its only button closes the activity, so the user leaves the screen after
     * reading it.
     */
    public void positiveAlertDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               WithdrawalActivity.this.finish();
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

}
