/*
 * Binds the list view with id ui_lv_sgc_supply onto the activity's lvSupply field, and reset
 * clears that field again.
 */
package com.dorsarex.ui.goods;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

// Generated code from Butter Knife. Do not modify!
public class GoodsSupplyTypeConfigActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.goods.GoodsSupplyTypeConfigActivity target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id; the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.ui_lv_sgc_supply, "field 'lvSupply'");
    target.lvSupply = (ListView) view;
  }

  public static void reset(com.dorsarex.ui.goods.GoodsSupplyTypeConfigActivity target) {
    target.lvSupply = null;
  }
}
