/*
 * Binds ModifyOrderMoneyActivity's input field, note text, currency symbol label and confirm
 * button by id, and reset clears them. findRequiredView stops with an error naming the field if
 * any id is missing from the layout, so inject must follow setContentView.
 */
package com.dorsarex.ui.Order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ModifyOrderMoneyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.Order.ModifyOrderMoneyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ui_et_amom_input, "field 'etValue'");
    target.etValue = (EditText) view;
    view = finder.findRequiredView(source, R.id.ui_tv_amom_input_bottom_note, "field 'tvInputNote'");
    target.tvInputNote = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money_symbol, "field 'tvSymbol'");
    target.tvSymbol = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_btn_amom_comfirm, "field 'btnConfirm'");
    target.btnConfirm = (Button) view;
  }

  /**
   * Nulls each field that inject set.
   */
  public static void reset(com.dorsarex.ui.Order.ModifyOrderMoneyActivity target) {
    target.etValue = null;
    target.tvInputNote = null;
    target.tvSymbol = null;
    target.btnConfirm = null;
  }
}
