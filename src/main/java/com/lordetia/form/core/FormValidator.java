package com.lordetia.form.core;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 以 addRules 方式添加规则的表单校验器，校验由 Validator 完成
 */
public class FormValidator extends Validator {

    public FormValidator(Activity activity) {
        super(activity);
    }

    public FormValidator(View rootView) {
        super(rootView);
    }

    public FormValidator addRules(int viewId, ValidationRule... rules) {
        bind(findTextView(viewId), rules);
        return this;
    }

    public FormValidator addRules(TextView view, ValidationRule... rules) {
        bind(view, rules);
        return this;
    }
}
