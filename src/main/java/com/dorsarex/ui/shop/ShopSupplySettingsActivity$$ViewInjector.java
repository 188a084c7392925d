/*
 * Binds the list view with id ui_lv_supply_setting to the activity's lvSetting field and forwards
 * its item clicks to onItemClicked with only the position. reset clears that field again.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopSupplySettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.ShopSupplySettingsActivity target, Object source) {
    View view;
    // findRequiredView fails with this description when the view is absent, so inject must run
    // after the layout is set.
    view = finder.findRequiredView(source, R.id.ui_lv_supply_setting, "field 'lvSetting' and method 'onItemClicked'");
    target.lvSetting = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> parent,
          View view,
          int position,
          long id
        ) {
          target.onItemClicked(position);
        }
      });
  }

  public static void reset(com.dorsarex.ui.shop.ShopSupplySettingsActivity target) {
    target.lvSetting = null;
  }
}
