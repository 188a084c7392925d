/*
 * Copies the views found by id in the source into the five widget fields of the target activity,
 * and clears those fields again on reset. findRequiredView fails, naming the given field, when an
 * id is missing, so each id must exist in the layout before inject runs.
 */
package com.dorsarex.ui.common;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.widget.ClearableEditText;

public class ShippingAddressEditActivity$$ViewInjector {
  /**
   * Each cast must match the type of the field declared in the activity, such as ClearableEditText
   * for the phone field.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.ShippingAddressEditActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ui_et_asae_consignee, "field 'etValue'");
    target.etValue = (EditText) view;
    view = finder.findRequiredView(source, R.id.ui_et_consignee_phone, "field 'tePhone'");
    target.tePhone = (ClearableEditText) view;
    view = finder.findRequiredView(source, R.id.ui_tv_asae_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'tvSave'");
    target.tvSave = (TextView) view;
    view = finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
  }

  public static void reset(com.dorsarex.ui.common.ShippingAddressEditActivity target) {
    target.etValue = null;
    target.tePhone = null;
    target.tvAddress = null;
    target.tvSave = null;
    target.tvTitle = null;
  }
}
