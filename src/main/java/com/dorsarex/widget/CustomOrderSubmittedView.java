/*
 * Shows a submitted order's amount with a currency symbol, a title and a tip line about waiting
 * for the chef's confirmation. setMoney takes an amount in hundredths and drops trailing zero
 * decimals. setPayType swaps the tip text, and the color and size setters apply to both the amount
 * and the symbol.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;

import java.text.DecimalFormat;

public class CustomOrderSubmittedView extends LinearLayout {
    TextView tvMoney;
    TextView tvSymbol;
    TextView tvTitle;
    TextView tvTips;

    private Context mContext = null;

    public CustomOrderSubmittedView(Context context) {
        this(context, null);
    }

    public CustomOrderSubmittedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.custom_order_submitted, this, true);

        tvMoney = (TextView) findViewById(R.id.tv_cos_textview);      // 生成的订单金额
        tvSymbol = (TextView) findViewById(R.id.tv_money_symbol);     // 符号
        tvTitle = (TextView) findViewById(R.id.tv_tt);
        tvTips = (TextView) findViewById(R.id.tv_tips);              // 提示文字
        // The default tip is the same text setPayType gives for any nonzero type.
        tvTips.setText("待私厨确认");
    }

    public void setMoney(int money) {
        DecimalFormat decimalFormat = null;
        // Picks the pattern from trailing zeros: 500 uses "0" and shows "5", 1250 uses "0.0" and
        // shows "12.5", and 1234 uses "0.00" and shows "12.34".
        if ( (money % 100) == 0 ) {
            decimalFormat = new DecimalFormat("0");
        } else if ( (money % 100) != 0 && (money % 10) == 0 ) {
            decimalFormat = new DecimalFormat("0.0");
        } else if ( (money % 10) != 0 ) {
            decimalFormat = new DecimalFormat("0.00");
        }

        if (decimalFormat != null) {
            // Dividing by 100.0 turns hundredths into whole units before formatting.
            tvMoney.setText(decimalFormat.format(money/100.0));
        }
    }

    public void setPayType(int type) {
        if (tvTips != null) {
            // Type 0 tells the user to pay after the chef confirms; every other value shows the
            // default tip.
            if (type == 0) {
                tvTips.setText("待私厨确认订单后，再付款");
            } else {
                tvTips.setText("待私厨确认");
            }
        }
    }

    public void setTextClolor(int cid) {
        // cid is a color resource id, resolved here to a color value.
        int color = mContext.getResources().getColor(cid);
        tvMoney.setTextColor(color);
        tvSymbol.setTextColor(color);
    }

    public void setTextSize(int dp) {
        // TextView.setTextSize(float) reads the value as scaled pixels.
        tvMoney.setTextSize(dp);
        tvSymbol.setTextSize(dp);
    }

    public void setTitle(String text) {
        tvTitle.setText(text);
    }

}
