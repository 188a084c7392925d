/*
 * Binds the submit text button, the address list and the empty-state layout of
 * ShippingAddressActivity by id, and sets those three fields to null on reset. findRequiredView
 * fails when an id is absent, so all three ids must be in the layout.
 */
package com.dorsarex.ui.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShippingAddressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.custom.ShippingAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_lv_asa_listview, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.ll_asa_linearL, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
  }

  public static void reset(com.dorsarex.ui.custom.ShippingAddressActivity target) {
    target.tvSubmit = null;
    target.listView = null;
    target.linearLayout = null;
  }
}
