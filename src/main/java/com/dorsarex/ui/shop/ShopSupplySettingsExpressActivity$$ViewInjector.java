/*
 * Binds the settings ListView to the activity's lvSetting field and installs the click forwarder
 * on it; reset clears the field again.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopSupplySettingsExpressActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopSupplySettingsExpressActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description if the layout has no view with this id,
    // instead of returning null.
    view = finder.findRequiredView(source, R.id.ui_lv_supply_setting, "field 'lvSetting' and method 'onItemClicked'");
    target.lvSetting = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new ShopSupplySettingsExpressActivity$$ViewInjector$1(target));
  }

  public static void reset(ShopSupplySettingsExpressActivity target) {
    target.lvSetting = null;
  }
}
