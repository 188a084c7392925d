/*
 * Binds the payment-account screen. inject assigns seven typed views and the confirm button to the
 * activity's fields by id, and routes the button's clicks to the activity's setBtnConfirm method.
 * reset nulls all eight fields but leaves the click listener on the button view.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopPaymentTypeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopPaymentTypeActivity target, Object source) {
    target.ivZhiFuBao = ((ImageView) finder.findRequiredView(source, R.id.ui_iv_aspt_zhifubao, "field 'ivZhiFuBao'"));
    target.tvUserName = ((TextView) finder.findRequiredView(source, R.id.ui_iv_aspt_username, "field 'tvUserName'"));
    target.tvTitle = ((TextView) finder.findRequiredView(source, R.id.ui_iv_aspt_title, "field 'tvTitle'"));
    target.llInput = ((LinearLayout) finder.findRequiredView(source, R.id.ui_ll_aspt_input, "field 'llInput'"));
    target.editText = ((EditText) finder.findRequiredView(source, R.id.ui_et_aspt_etinput, "field 'editText'"));
    target.tvPayment = ((TextView) finder.findRequiredView(source, R.id.ui_tv_aspt_payment_account, "field 'tvPayment'"));
    target.tvPrompt = ((TextView) finder.findRequiredView(source, R.id.ui_tv_spt_prompt, "field 'tvPrompt'"));
    // The button is kept as a plain View, and its listener forwards each tap to setBtnConfirm on
    // the same target, so that method runs on every click of the confirm view.
    View view = finder.findRequiredView(source, R.id.ui_btn_aspt, "field 'btnConfirm' and method 'setBtnConfirm'");
    target.btnConfirm = view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        target.setBtnConfirm();
      }
    });
  }

  public static void reset(ShopPaymentTypeActivity target) {
    target.ivZhiFuBao = null;
    target.tvUserName = null;
    target.tvTitle = null;
    target.llInput = null;
    target.editText = null;
    target.tvPayment = null;
    target.tvPrompt = null;
    target.btnConfirm = null;
  }
}
