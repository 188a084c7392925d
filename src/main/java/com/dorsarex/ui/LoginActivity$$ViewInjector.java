/*
 * Binds the ten view fields of LoginActivity to views looked up by resource id in a source object,
 * and clears them again. inject must run before any of those fields is read, and reset sets each
 * of them back to null so the activity stops holding its views.
 */
package com.dorsarex.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class LoginActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, which gets the field description as its last argument so a
   * missing id can be reported by field name. The result is then cast to the field's declared
   * type, so a layout element of another class fails here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_login_phone, "field 'etLoginPhone'");
    target.etLoginPhone = (com.dorsarex.widget.ClearableEditText) view;
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'");
    target.etLoginPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.btn_login_entrance, "field 'btnLoginEntrance'");
    target.btnLoginEntrance = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.btn_reg_entrance, "field 'btnRegEntrance'");
    target.btnRegEntrance = (android.widget.Button) view;
    // Both star markers are declared as plain View, so no cast is needed for them.
    view = finder.findRequiredView(source, R.id.imv_triangle_star_left, "field 'imvStarLeft'");
    target.imvStarLeft = view;
    view = finder.findRequiredView(source, R.id.imv_triangle_star_right, "field 'imvStarRight'");
    target.imvStarRight = view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = (android.widget.Button) view;
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode'");
    target.btnSendCode = (com.dorsarex.widget.CountdownButton) view;
    view = finder.findRequiredView(source, R.id.et_input_verify_code, "field 'etInputVerifyCode'");
    target.etInputVerifyCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.lay_service_terms, "field 'layServiceTerms'");
    target.layServiceTerms = (android.widget.LinearLayout) view;
  }

  /**
   * Nulls the same ten fields that inject assigns; a field added to one method has to be added to
   * the other.
   */
  public static void reset(LoginActivity target) {
    target.etLoginPhone = null;
    target.etLoginPassword = null;
    target.btnLoginEntrance = null;
    target.btnRegEntrance = null;
    target.imvStarLeft = null;
    target.imvStarRight = null;
    target.btnLogin = null;
    target.btnSendCode = null;
    target.etInputVerifyCode = null;
    target.layServiceTerms = null;
  }
}
