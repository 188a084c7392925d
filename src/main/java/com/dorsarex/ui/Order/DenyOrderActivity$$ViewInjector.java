/*
 * Binds DenyOrderActivity's three annotated view fields to the views with the matching resource
 * ids, and clears them again in reset. inject must run before any of those fields are read, as the
 * activity does right after ButterKnife.inject in onCreate.
 */
package com.dorsarex.ui.Order;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.widget.CustomMoreExplanationView;

public class DenyOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DenyOrderActivity target, Object source) {
    target.tvSubmit = (TextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'tvSubmit'");
    target.vRefuseOrder = (CustomMoreExplanationView) finder.findRequiredView(source, R.id.v_refuse_roder, "field 'vRefuseOrder'");
    target.tvRefuseOrderType = (TextView) finder.findRequiredView(source, R.id.tv_refuse_order_type, "field 'tvRefuseOrderType'");
  }

  public static void reset(DenyOrderActivity target) {
    target.tvSubmit = null;
    target.vRefuseOrder = null;
    target.tvRefuseOrderType = null;
  }
}
