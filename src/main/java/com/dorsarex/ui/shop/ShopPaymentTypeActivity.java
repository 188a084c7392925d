/*
 * Lets a seller view or set the account that receives shop payments. onCreate parses a UserAccount
 * from the JSON "data" extra. Only when one is present does displayInfo choose between a read-only
 * view of an existing account and an input form. Confirming a non-empty entry opens a dialog, and
 * its positive button posts the entry with the stored token to the API. The nested callback writes
 * the entry into mUserAccount and returns it, re-serialized as JSON under "data", with RESULT_OK;
 * Umeng page timing runs in onResume and onPause.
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
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dorsarex.model.UserAccount;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 店铺 选择收取货款帐号
 */
public class ShopPaymentTypeActivity extends BaseActivity {
    private static final String TAG = "ShopPaymentTypeActivity";
    private static final String UM_PAGE_NAME = "seller_setting_account_alipay";
    @InjectView(R.id.ui_tv_aspt_payment_account)
    TextView tvPayment;

    @InjectView(R.id.ui_btn_aspt)
    View btnConfirm;

    @InjectView(R.id.ui_iv_aspt_zhifubao)
    ImageView ivZhiFuBao;

    @InjectView(R.id.ui_iv_aspt_username)
    TextView tvUserName;

    @InjectView(R.id.ui_ll_aspt_input)
    LinearLayout llInput;

    @InjectView(R.id.ui_et_aspt_etinput)
    EditText editText;

    @InjectView(R.id.ui_tv_spt_prompt)
    TextView tvPrompt;

    @InjectView(R.id.ui_iv_aspt_title)
    TextView tvTitle;

    //判断是否已经设置了 支付宝
    private boolean mIsHad = false;

    /**
     * Stays null when the extra is missing, and then neither displayInfo nor the dialog runs.
     */
    UserAccount mUserAccount = null;
    private String mJsonString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_payment_type);
        ButterKnife.inject(this);
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            // Presence is checked on the raw bundle, but the value is read with getStringExtra,
            // which returns null for a non-String value and so leaves mUserAccount null.
            if (null != bundle && bundle.get("data") != null) {
                mJsonString = intent.getStringExtra("data");
            }
        }
        if (mJsonString != null) {
            mUserAccount = JSON.parseObject(mJsonString, UserAccount.class);
        }
        if (mUserAccount != null) {
            // Utils.hadUserAccount decides whether an account already exists; true selects the
            // read-only layout in displayInfo.
            if (Utils.hadUserAccount(mUserAccount)
                    )
                mIsHad = true;
            displayInfo(mIsHad);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * Returns without a dialog when no account was parsed, since both the message and the request
     * need its name and token.
     */
    public void dialog() {
        if (mUserAccount == null)
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Non-cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);

        builder.setMessage(String.format(getString(R.string.activity_shop_payment_type_confirm),
                editText.getText().toString(), mUserAccount.accountName));
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the field's text as it reads when the user confirms; the success
                        // callback reads the field again rather than reusing this value.
                        ApiClient.addUserAccount(ShopPaymentTypeActivity.this,
                                "1",
                                editText.getText().toString(),
                                mUserAccount.token,
                                new UpdateBankAccountCallback(ShopPaymentTypeActivity.this));
                    }
                });
        // Cancel only dismisses the dialog, and the typed text stays in the field.
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.create().show();
    }

    @OnClick(R.id.ui_btn_aspt)
    void setBtnConfirm() {
        // Blank input shows a warning and stops; otherwise the soft keyboard is hidden before the
        // dialog opens.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            showWarningMessage("请输入支付宝账号");
        }
        else
        {
            ContextTools.hideSoftKeyboard(ShopPaymentTypeActivity.this);
            dialog();
        }
    }

    /**
     * Requires mUserAccount to be non-null, since the first line reads its name; onCreate calls
     * this only after that check.
     */
    public void displayInfo(boolean isHad) {
        tvUserName.setText(mUserAccount.accountName);
        if (isHad) {
            llInput.setVisibility(View.GONE);
            tvTitle.setText(R.string.activity_shop_payment_type_title2);
            tvPayment.setText(mUserAccount.account);
            btnConfirm.setVisibility(View.GONE);
            SpannableString message = new SpannableString(
                    String.format(getString(R.string.activity_shop_payment_type_prompt2),
                            mUserAccount.accountName));

            // Colors the account name inside the formatted prompt, taking it to start at character
            // 36. For a 4-character name the span covers indices 36 to 40, end exclusive. setSpan
            // throws if the formatted text is shorter than that end.
            message.setSpan(
                    new ForegroundColorSpan(
                            getResources()
                                    .getColor(R.color.ms_black)),
                    36,
                    36 + mUserAccount.accountName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvPrompt.setText(message);
            ivZhiFuBao.setVisibility(View.VISIBLE);
            tvPayment.setVisibility(View.VISIBLE);
        } else {
            ivZhiFuBao.setVisibility(View.GONE);
            tvPayment.setVisibility(View.GONE);
            tvTitle.setText(R.string.activity_shop_payment_type_title1);
        }

    }

    public class UpdateBankAccountCallback extends ApiUICallback {

        public UpdateBankAccountCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(ApiResponse data, Object requestData, Object context) {
            super.onSuccess(data, requestData, context);
            // A closing activity gets no toast and no result, and mUserAccount is left unchanged.
            if (isFinishing())
                return;

            try {
                showSuccessMessage("已设置成功");

                Intent intent = new Intent();
                // Updates the parsed account in place, so the returned JSON carries the new
                // account alongside the original name and token.
                mUserAccount.account = editText.getText().toString();
                intent.putExtra("data", JSON.toJSONString(mUserAccount));
                ShopPaymentTypeActivity.this.setResult(RESULT_OK, intent);
                ShopPaymentTypeActivity.this.finish();
            } catch (Exception e) {
                MsSdkLog.d(TAG, e.toString());
            }

        }
    }
}
