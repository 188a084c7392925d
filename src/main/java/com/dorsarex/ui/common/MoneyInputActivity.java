/*
 * Lets the user type a money amount and returns it to the caller under "value". Page title, hint,
 * note, start value and an optional upper limit arrive as JSON under I_P_KEY. chooseType restricts
 * the field to digits and a decimal point and shows the currency symbol only while the field has
 * text. The save action checks the limit and then finishes with RESULT_OK through
 * valueInputSubmit.
 */
package com.dorsarex.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.Money;
import com.dorsarex.model.MoneyInputParams;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.widget.MoneyTextWatcher;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

public class MoneyInputActivity extends BaseActivity {

    private static final String TAG = "MoneyInputActivity";

    String originValue;
    String inputNote;

    @InjectView(R.id.ui_et_ami_input)
    EditText etValue;
    @InjectView(R.id.ui_tv_ami_input_bottom_note)
    TextView tvInputNote;

    @InjectView(R.id.tv_money_symbol)
    TextView tvSymbol;

    /**
     * Intent extra key whose value is the JSON form of MoneyInputParams.
     */
    public final static String I_P_KEY = "input_params";
    private MoneyInputParams moneyInputParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_input);
        // Binding comes before chooseType, which uses etValue and tvSymbol.
        ButterKnife.inject(this);
        chooseType();


        String data = null;

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.get(I_P_KEY) != null) {
                data = intent.getStringExtra(I_P_KEY);
            }
        }

        if (data != null) {
            moneyInputParams = JSON.parseObject(data, MoneyInputParams.class);

            if (moneyInputParams.pegeTitle != null) {
                setTitle(moneyInputParams.pegeTitle);
            }
            if (moneyInputParams.inputHint != null) {
                etValue.setHint(moneyInputParams.inputHint);
            }
            // Without a note, the note view is removed from the layout.
            if (moneyInputParams.inputNote != null) {
                tvInputNote.setVisibility(View.VISIBLE);
                tvInputNote.setText(moneyInputParams.inputNote);
            } else {
                tvInputNote.setVisibility(View.GONE);
            }
            // Filling in the start value fires both text watchers, so the currency symbol appears
            // along with it.
            if (moneyInputParams.originValue != null) {
                Money origin = new Money(moneyInputParams.originValue);
                etValue.setText(origin.toSimpleString());
            }
        }
    }

    public void chooseType() {
        // Unsigned input with a decimal point allowed: digits and '.' only, no minus sign.
        DigitsKeyListener listener = new DigitsKeyListener(false, true);
        etValue.setKeyListener(listener);

        // 添加文本变化处理
        etValue.addTextChangedListener(new MoneyTextWatcher());

        // Added after MoneyTextWatcher, so both watchers run on each edit.
        etValue.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etValue.getText().toString() == null || etValue.getText().toString().length() == 0) {
                    tvSymbol.setText("");
                } else {
                    tvSymbol.setText(getString(R.string.yuan));
                }
            }
        });
    }


    @Override
    protected boolean enableSaveActionButton() {
        return true;
    }

    @Override
    protected void actionBarSaveAction() {
        // A missing parameter set or a maxAccount of 0 means no limit.
        if (moneyInputParams == null || moneyInputParams.maxAccount == 0) {
            valueInputSubmit();
        } else {

            String inputValue = etValue.getText().toString();
            // The limit is multiplied by 100 before the comparison with getMoneyLongValue's
            // result; with maxAccount 50, any value above 5000 is refused. Empty input skips the
            // check and is submitted.
            if (inputValue.length() > 0 && Utils.getMoneyLongValue(inputValue) > moneyInputParams.maxAccount * 100) {
                if (moneyInputParams.maxAccountToast != null) {
                    showWarningMessage(moneyInputParams.maxAccountToast);
                } else {
                    showWarningMessage("输入金额超过限制");
                }
            } else {
                valueInputSubmit();
            }
        }
    }


    /**
     * The "value" extra is a long for non-empty input but an empty String otherwise, so the
     * receiver must handle both types.
     */
    void valueInputSubmit() {
        String inputValue = etValue.getText().toString();
        Intent i = new Intent();
        if (inputValue.length() > 0) {
            i.putExtra("value", Utils.getMoneyLongValue(inputValue));
        } else {
            i.putExtra("value", "");
        }

        setResult(RESULT_OK, i);
        // The soft keyboard is hidden before the activity finishes.
        ContextTools.hideSoftKeyboard(this);
        finish();
    }

}
