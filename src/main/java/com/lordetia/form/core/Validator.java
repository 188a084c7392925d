package com.lordetia.form.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordetia.ValidationResult;
import com.lordetia.ViewErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单校验器：给输入框绑定校验规则，validate() 依次检查每个输入框，
 * 未通过的输入框通过 ViewErrorHandler 显示错误信息。
 */
public class Validator {

    private final Context mContext;
    private final Activity mActivity;
    private final View mRootView;

    private final List<TextView> mViews = new ArrayList<TextView>();
    private final List<ValidationRule[]> mRules = new ArrayList<ValidationRule[]>();

    private ViewErrorHandler mErrorHandler = new ViewErrorHandler() {
        @Override
        public void showError(TextView view) {
            view.requestFocus();
        }

        @Override
        public void showErrorMessage(TextView view, String message) {
            view.setError(message);
        }
    };

    public Validator(Activity activity) {
        mContext = activity;
        mActivity = activity;
        mRootView = null;
    }

    public Validator(View rootView) {
        mContext = rootView.getContext();
        mActivity = null;
        mRootView = rootView;
    }

    /**
     * 给输入框绑定校验规则，按给出的顺序检查
     */
    public Validator bind(TextView view, ValidationRule... rules) {
        mViews.add(view);
        mRules.add(rules);
        return this;
    }

    public Validator add(TextView view, ValidationRule... rules) {
        return bind(view, rules);
    }

    public Validator add(int viewId, ValidationRule... rules) {
        return bind(findTextView(viewId), rules);
    }

    TextView findTextView(int viewId) {
        View view = (mActivity != null) ? mActivity.findViewById(viewId) : mRootView.findViewById(viewId);
        return (TextView) view;
    }

    /**
     * 校验全部输入框。每个输入框在第一条未通过的规则处停止并显示其错误信息，
     * 第一个未通过的输入框获得焦点；结果为第一个未通过的输入框的信息。
     */
    public ValidationResult validate() {
        ValidationResult firstFailed = null;
        for (int i = 0; i < mViews.size(); i++) {
            TextView view = mViews.get(i);
            String value = view.getText() == null ? null : view.getText().toString();
            ValidationRule failedRule = null;
            for (ValidationRule rule : mRules.get(i)) {
                if (!rule.isValid(value)) {
                    failedRule = rule;
                    break;
                }
            }
            if (failedRule == null) {
                view.setError(null);
                continue;
            }
            String message = failedRule.getMessage(mContext);
            if (TextUtils.isEmpty(message)) {
                mErrorHandler.showError(view);
            } else {
                mErrorHandler.showErrorMessage(view, message);
            }
            if (firstFailed == null) {
                mErrorHandler.showError(view);
                firstFailed = new ValidationResult(false, message, failedRule.getName(), value);
            }
        }
        if (firstFailed != null) {
            return firstFailed;
        }
        return new ValidationResult(true, null, null, null);
    }
}
