/*
 * Generated view binding for PreparePaymentActivity: inject assigns six views found by id to the
 * activity's fields, and reset sets the same six fields back to null.
 */
package com.dorsarex.ui.Order;

import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

// Generated code from Butter Knife. Do not modify!
public class PreparePaymentActivity$$ViewInjector {
  /**
   * Each findRequiredView call takes the field description string, which is used to name the field
   * when the required view is not found.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.Order.PreparePaymentActivity target, Object source) {
    target.tvUserName = (TextView) finder.findRequiredView(source, R.id.ui_tv_app_username, "field 'tvUserName'");
    target.tvPayTreasure = (TextView) finder.findRequiredView(source, R.id.ui_tv_app_pay_treasure, "field 'tvPayTreasure'");
    target.tvMicroLetter = (TextView) finder.findRequiredView(source, R.id.ui_tv_app_micro_letter, "field 'tvMicroLetter'");
    target.tvPayCode = (TextView) finder.findRequiredView(source, R.id.ui_tv_app_pay_code, "field 'tvPayCode'");
    target.imageButton = (ImageButton) finder.findRequiredView(source, R.id.ui_btn_close, "field 'imageButton'");
    target.tvPaymentPrompt2 = (TextView) finder.findRequiredView(source, R.id.tv_payment_prompt2, "field 'tvPaymentPrompt2'");
  }

  /**
   * Clears every field that inject set, so the activity no longer refers to those views.
   */
  public static void reset(com.dorsarex.ui.Order.PreparePaymentActivity target) {
    target.tvUserName = null;
    target.tvPayTreasure = null;
    target.tvMicroLetter = null;
    target.tvPayCode = null;
    target.imageButton = null;
    target.tvPaymentPrompt2 = null;
  }
}
