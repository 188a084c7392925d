/*
 * Shows the details needed to pay for an order. onCreate parses a PaymentInfo from JSON in the
 * intent extras and fills in the account name and pay code. It fills the two account rows from
 * accountBOs by bank type, and only a row that gets an account becomes tappable. initUI then
 * builds a styled prompt from the paid amount, the user's nickname and the pay code. Tapping an
 * account row shows a dialog with that account number, and the close button finishes the activity.
 */
package com.dorsarex.ui.Order;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.BankAccountBO;
import com.dorsarex.model.OrderModel.PaymentInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

public class PreparePaymentActivity extends AppStatusActivity implements View.OnClickListener {

    /**
     * These fields are package-private because the generated PreparePaymentActivity$$ViewInjector
     * assigns them directly.
     */
    @InjectView(R.id.ui_tv_app_username)
    TextView tvUserName;

    @InjectView(R.id.ui_tv_app_pay_treasure)
    TextView tvPayTreasure;

    @InjectView(R.id.ui_tv_app_micro_letter)
    TextView tvMicroLetter;

    @InjectView(R.id.ui_tv_app_pay_code)
    TextView tvPayCode;

    @InjectView(R.id.ui_btn_close)
    ImageButton imageButton;

    @InjectView(R.id.tv_payment_prompt2)
    TextView tvPaymentPrompt2;

    /**
     * Filled from the JSON extra; the rest of onCreate and initUI read its fields.
     */
    PaymentInfo paymentInfo = null;

    /**
     * Hold the account numbers shown by the two dialogs; each is set together with the click
     * listener on its row.
     */
    private String mStringPayTreasure = null;
    private String mStringMicroLetter = null;

    private String mJsonString = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_payment);

        // Binds the annotated fields; this must come after setContentView and before any of the
        // views are used.
        ButterKnife.inject(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get("key_intent_goto_payment_id") != null) {
                    mJsonString = (String) bundle.get("key_intent_goto_payment_id");
                }

                if (mJsonString != null) {
                    paymentInfo = JSON.parseObject(mJsonString, PaymentInfo.class);
                }

                tvUserName.setText(paymentInfo.accountName);
                tvPayCode.setText(paymentInfo.payCode);

                // open payment
                tvPayTreasure.setText(getString(R.string.no_payment));
                tvPayTreasure.setTextColor(getResources().getColor(R.color.ms_light_gray));
                tvMicroLetter.setText(getString(R.string.no_payment));
                tvMicroLetter.setTextColor(getResources().getColor(R.color.ms_light_gray));

                if (paymentInfo.accountBOs != null && paymentInfo.accountBOs.size() != 0) {

                    // Type 1 fills the tvPayTreasure row and type 2 fills the tvMicroLetter row,
                    // and other codes are skipped. When two entries share a type, the later one
                    // overwrites the earlier one.
                    for (int i = 0; i < paymentInfo.accountBOs.size(); i++) {
                        BankAccountBO bankAccountBO = paymentInfo.accountBOs.get(i);
                        switch (bankAccountBO.bankType) {
                            case 1:
                                tvPayTreasure.setText(bankAccountBO.accountNumber);
                                tvPayTreasure.setTextColor(getResources().getColor(R.color.ms_blue));
                                tvPayTreasure.setOnClickListener(this);
                                mStringPayTreasure = bankAccountBO.accountNumber;
                                break;
                            case 2:
                                tvMicroLetter.setText(bankAccountBO.accountNumber);
                                tvMicroLetter.setTextColor(getResources().getColor(R.color.ms_blue));
                                tvMicroLetter.setOnClickListener(this);
                                mStringMicroLetter = bankAccountBO.accountNumber;
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        // Runs after the extras are parsed, since it reads paymentInfo.
        initUI();
    }

    private void initUI() {
        imageButton.setOnClickListener(this);

        AccountService accountService = AccountService.getAccountService(null);
        // The styled prompt is built only when paidAmount is present; otherwise tvPaymentPrompt2
        // keeps its text from the layout.
        if (paymentInfo.paidAmount != null) {
            // The format arguments are the formatted money, the nickname (an empty string when
            // none is set) and the pay code.
            String textData = String.format(
                    getString(R.string.activity_prepare_payment_prompt0), Utils.getFormatMoney(paymentInfo.paidAmount), accountService.getNickName() == null ? "" : accountService.getNickName(), paymentInfo.payCode);
            SpannableString s = new SpannableString(textData);
            // The green color and the size span cover characters 15 up to 16 plus the length of
            // the formatted money. A 5-character amount gives the range 15 to 20 inclusive.
            // getFormatMoney is called again here, so its output must match what went into
            // textData.
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ms_money_green)), 15, 16 + (Utils.getFormatMoney(paymentInfo.paidAmount)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size is 15 in dp units because the second argument is true.
            s.setSpan(new AbsoluteSizeSpan(15, true), 15, 16 + (Utils.getFormatMoney(paymentInfo.paidAmount)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The monospace typeface applies only to the single character at index 15.
            s.setSpan(new TypefaceSpan("monospace"), 15, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPaymentPrompt2.setText(s);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_tv_app_pay_treasure:
                // The dialog shows the stored account number. The row is clickable only when a
                // type-1 account was found, so the number is set whenever this case runs.
                ContextTools.positiveAlertDialog(this, getString(R.string.alertdialog_pay_treasure_title), mStringPayTreasure, getString(R.string.alertdialog_pay_treasure_message), "知道了");
                break;
            case R.id.ui_tv_app_micro_letter:
                ContextTools.positiveAlertDialog(this, getString(R.string.alertdialog_micro_letter_title), mStringMicroLetter, getString(R.string.alertdialog_micro_letter_message), "知道了");
                break;
            case R.id.ui_btn_close:
                // Close just finishes this screen, with no other action.
                finish();
                break;
            default:
                break;
        }
    }

}
