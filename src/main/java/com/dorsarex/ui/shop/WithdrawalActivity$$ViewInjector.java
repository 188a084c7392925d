/*
 * Binds WithdrawalActivity's two text views, amount field and confirm button to the activity,
 * routing button clicks to setBtnConfirm, and clears the view fields on reset.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class WithdrawalActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final WithdrawalActivity target, Object source)
	{
    // The description string names the field in ButterKnife's error if the view id is absent from
    // the layout.
    target.editText = (EditText) finder.findRequiredView(source, com.dorsarex.R.id.ui_et_aspt_etinput, "field 'editText'");
		target.tvPayment = (TextView) finder.findRequiredView(source, com.dorsarex.R.id.ui_tv_aw_payment_account, "field 'tvPayment'");
		target.tvCanWithdrawal = (TextView) finder.findRequiredView(source, com.dorsarex.R.id.ui_iv_aw_can_withdrawal, "field 'tvCanWithdrawal'");

    // The button itself is not stored; only its click listener, which delegates to the activity,
    // is attached.
    finder.findRequiredView(source, com.dorsarex.R.id.ui_btn_aw, "method 'setBtnConfirm'").setOnClickListener(
        new View.OnClickListener()
        {
          @Override
          public void onClick(View p0)
          {
            target.setBtnConfirm();
            
          }
        });
	}
  

	/**
	 * Only the view fields are cleared; the click listener stays on the button.
	 */
	public static void reset(WithdrawalActivity target)
	{
		target.editText = null;
		target.tvPayment = null;
		target.tvCanWithdrawal = null;
	}
}
