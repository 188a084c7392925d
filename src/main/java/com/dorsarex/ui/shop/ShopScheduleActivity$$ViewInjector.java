/*
 * Binds ShopScheduleActivity's schedule view and open-status switch from the given source. It also
 * routes the switch's checked-change events to the activity's handler, and reset clears both
 * fields again.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopScheduleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.ShopScheduleActivity target, Object source) {
    // findRequiredView fails when the id is absent from the source, and the quoted description
    // names the field in its error.
    target.customScheduleView = (com.dorsarex.widget.CustomScheduleView) finder.findRequiredView(source, R.id.ui_csv_ScheduleView, "field 'customScheduleView'");
    View view;
    view = finder.findRequiredView(source, R.id.ui_sw_ss_open_status, "field 'swOpenStatus' and method 'onShopOpenStatusChanged'");
    target.swOpenStatus = (com.dorsarex.baseui.widget.SwitchButton) view;
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // The new checked flag is dropped, so the handler reads the state back from the button
          // itself.
          target.onShopOpenStatusChanged(p0);
        }
      });
  }

  public static void reset(com.dorsarex.ui.shop.ShopScheduleActivity target) {
    target.customScheduleView = null;
    target.swOpenStatus = null;
  }
}
