package com.lordetia.form.core;

import android.content.Context;
import android.text.TextUtils;

import com.lordetia.ValidationIds.ValidationMessageIds;

/**
 * 表单字段的校验规则。带参数的规则（如 MinLength）通过 withValue 得到一份带值的新规则。
 */
public class ValidationRule {

    /**
     * 必填：内容不能为空
     */
    public static final ValidationRule Required = new ValidationRule("Required",
            ValidationMessageIds.validation_error_msg_required, 0L);

    /**
     * 最小长度：内容长度不少于给定的值，用 MinLength.withValue(n) 指定
     */
    public static final ValidationRule MinLength = new ValidationRule("MinLength",
            ValidationMessageIds.validation_error_msg_min_length, 0L);

    private final String mName;
    private final int mMessageId;
    private final long mValue;

    private ValidationRule(String name, int messageId, long value) {
        mName = name;
        mMessageId = messageId;
        mValue = value;
    }

    public ValidationRule withValue(long value) {
        return new ValidationRule(mName, mMessageId, value);
    }

    String getName() {
        return mName;
    }

    boolean isValid(String input) {
        if (this.mName.equals(Required.mName)) {
            return !TextUtils.isEmpty(input);
        }
        if (this.mName.equals(MinLength.mName)) {
            return input != null && input.length() >= mValue;
        }
        return false;
    }

    String getMessage(Context context) {
        return context.getString(mMessageId, mValue);
    }

    @Override
    public String toString() {
        return mName + "(" + mValue + ")";
    }
}
