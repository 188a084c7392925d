/*
 * Forwards list item clicks to the activity's onItemClicked, passing on only the clicked position
 * (p2); the parent, view and row id are dropped.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.AdapterView;

final class ShopSupplySettingsExpressActivity$$ViewInjector$1 implements AdapterView.OnItemClickListener {
  final ShopSupplySettingsExpressActivity target;

  ShopSupplySettingsExpressActivity$$ViewInjector$1(ShopSupplySettingsExpressActivity target) {
    this.target = target;
  }

  @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
    target.onItemClicked(p2);
  }
}
