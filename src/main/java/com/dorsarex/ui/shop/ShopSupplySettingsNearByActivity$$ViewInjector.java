/*
 * Generated view binding for the nearby delivery settings screen. inject looks up the required
 * list view, stores it in lvSetting and forwards each item click to onItemClicked with only the
 * position. reset clears that field.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopSupplySettingsNearByActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopSupplySettingsNearByActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ui_lv_supply_setting, "field 'lvSetting' and method 'onItemClicked'");
    target.lvSetting = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position is passed on, and onItemClicked uses it directly as an index into
          // mFormRows.
          target.onItemClicked(p2);
        }
      });
  }

  public static void reset(ShopSupplySettingsNearByActivity target) {
    target.lvSetting = null;
  }
}
