package com.dorsarex.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.InputParams;
import com.dorsarex.model.Money;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.MoneyTextWatcher;

/**
 * 通用文字/金额输入界面
 * <p/>
 * extras: "title" 标题, "value" 原值, "type" 输入类型(2:金额, 单位分), "maxAccount" 金额上限(元),
 * "maxAccountToast" 超限提示, "input_params" 输入限制(InputParams JSON)。
 * 返回 "value": 文字为String, 金额为Integer(分, 未填为null)
 */
public class ValueInputActivity extends AppStatusActivity implements View.OnClickListener {

    private static final String TAG = "ValueInputActivity";

    /** 金额输入 */
    public static final int INPUT_TYPE_MONEY = 2;

    private EditText etValue;
    private TextView tvSymbol;
    private TextView tvInputNote;

    private String mTitle = null;
    private String mOriginValue = null;
    private int mType = 0;
    private double mMaxAccount = 0;
    private String mMaxAccountToast = null;
    private InputParams mInputParams = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_value_input);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.get("title") != null) {
                    mTitle = extras.get("title").toString();
                }
                // 调用者可能传CharSequence
                if (extras.get("value") != null) {
                    mOriginValue = extras.get("value").toString();
                }
                if (extras.get("type") != null) {
                    mType = extras.getInt("type");
                }
                if (extras.get("maxAccount") != null) {
                    mMaxAccount = extras.getDouble("maxAccount");
                }
                mMaxAccountToast = extras.getString("maxAccountToast");
                String params = extras.getString("input_params");
                if (!TextUtils.isEmpty(params)) {
                    mInputParams = JSON.parseObject(params, InputParams.class);
                }
            }
        }

        initUI();
    }

    private void initUI() {
        ((ImageButton) findViewById(R.id.actionbar_btn_back)).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.actionbar_tv_title);
        if (mTitle != null) {
            tvTitle.setText(mTitle);
        }
        TextView tvSave = (TextView) findViewById(R.id.actionbar_right_text_btn);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.save);
        tvSave.setOnClickListener(this);

        etValue = (EditText) findViewById(R.id.et_value_input);
        tvSymbol = (TextView) findViewById(R.id.tv_money_symbol);
        tvInputNote = (TextView) findViewById(R.id.tv_value_input_note);

        if (mInputParams != null) {
            if (mInputParams.inputHint != null) {
                etValue.setHint(mInputParams.inputHint);
            }
            if (mInputParams.maxLength != null && mInputParams.maxLength > 0) {
                etValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputParams.maxLength)});
            }
        }
        if (mInputParams != null && mInputParams.inputNote != null) {
            tvInputNote.setVisibility(View.VISIBLE);
            tvInputNote.setText(mInputParams.inputNote);
        } else {
            tvInputNote.setVisibility(View.GONE);
        }

        if (mType == INPUT_TYPE_MONEY) {
            // 只能输入数字和小数点
            etValue.setKeyListener(new DigitsKeyListener(false, true));
            etValue.addTextChangedListener(new MoneyTextWatcher());
            etValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    tvSymbol.setText(s.length() == 0 ? "" : getString(R.string.yuan));
                }
            });
            tvSymbol.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mOriginValue)) {
                try {
                    etValue.setText(new Money(Integer.valueOf(mOriginValue)).toSimpleString());
                } catch (NumberFormatException e) {
                    etValue.setText(mOriginValue);
                }
            }
        } else {
            tvSymbol.setVisibility(View.GONE);
            if (mOriginValue != null) {
                etValue.setText(mOriginValue);
            }
        }
        etValue.setSelection(etValue.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                ContextTools.hideSoftKeyboard(this);
                finish();
                break;
            case R.id.actionbar_right_text_btn:
                if (validateInput()) {
                    valueInputSubmit();
                }
                break;
            default:
                break;
        }
    }

    private boolean validateInput() {
        String inputValue = etValue.getText().toString().trim();
        if (mType == INPUT_TYPE_MONEY) {
            // maxAccount为0表示不限制
            if (mMaxAccount > 0 && inputValue.length() > 0
                    && Utils.getMoneyValue(inputValue) > mMaxAccount * 100) {
                showWarningMessage(mMaxAccountToast != null ? mMaxAccountToast : "输入金额超过限制");
                return false;
            }
            return true;
        }
        if (mInputParams != null) {
            int length = inputValue.length();
            if (mInputParams.minLength != null && mInputParams.minLength > 0 && length < mInputParams.minLength) {
                showWarningMessage("请至少输入" + mInputParams.minLength + "个字");
                return false;
            }
            if (mInputParams.maxLength != null && mInputParams.maxLength > 0 && length > mInputParams.maxLength) {
                showWarningMessage("最多输入" + mInputParams.maxLength + "个字");
                return false;
            }
        }
        return true;
    }

    private void valueInputSubmit() {
        String inputValue = etValue.getText().toString().trim();
        Intent data = new Intent();
        if (mType == INPUT_TYPE_MONEY) {
            Integer money = Utils.getMoneyValue(inputValue);
            data.putExtra("value", money);
        } else {
            data.putExtra("value", inputValue);
        }
        setResult(RESULT_OK, data);
        ContextTools.hideSoftKeyboard(this);
        finish();
    }
}
