/*
 * Binds MoneyInputActivity's input field, bottom note and currency symbol views by layout id,
 * casting each to its field type; reset sets the same three fields back to null.
 */
package com.dorsarex.ui.common;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class MoneyInputActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.MoneyInputActivity target, Object source) {
    target.etValue = (EditText) finder.findRequiredView(source, R.id.ui_et_ami_input, "field 'etValue'");
    target.tvInputNote = (TextView) finder.findRequiredView(source, R.id.ui_tv_ami_input_bottom_note, "field 'tvInputNote'");
    target.tvSymbol = (TextView) finder.findRequiredView(source, R.id.tv_money_symbol, "field 'tvSymbol'");
  }

  public static void reset(com.dorsarex.ui.common.MoneyInputActivity target) {
    target.etValue = null;
    target.tvInputNote = null;
    target.tvSymbol = null;
  }
}
