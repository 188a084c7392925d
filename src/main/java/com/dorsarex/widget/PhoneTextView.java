package com.dorsarex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorsarex.utils.Utils;

/**
 * 显示电话号码的TextView: 设置的号码按 Utils.numberFormat 分段显示(如 "138 1234 5678"),
 * 已带空格的号码先去掉空格再分段.
 */
public class PhoneTextView extends TextView {

    public PhoneTextView(Context context) {
        super(context);
    }

    public PhoneTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!TextUtils.isEmpty(text)) {
            text = Utils.numberFormat(text.toString().replace(" ", ""));
        }
        super.setText(text, type);
    }
}
