package com.dorsarex.ui.account;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

// Generated code from Butter Knife. Do not modify!
public class ModifyLoginNumberFirstFragment$$ViewInjector {
  /**
   * Binds each field to the view with its id under source; a missing id fails with the field
   * name in the message.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.account.ModifyLoginNumberFirstFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext'");
    target.btnNext = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode'");
    target.btnSendCode = (com.dorsarex.widget.CountdownButton) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (com.dorsarex.widget.PhoneTextView) view;
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'etVerificationCode'");
    target.etVerificationCode = (android.widget.EditText) view;
  }

  /**
   * Nulls every bound field; listeners stay on their views.
   */
  public static void reset(com.dorsarex.ui.account.ModifyLoginNumberFirstFragment target) {
    target.btnNext = null;
    target.btnSendCode = null;
    target.tvPhone = null;
    target.etVerificationCode = null;
  }
}
