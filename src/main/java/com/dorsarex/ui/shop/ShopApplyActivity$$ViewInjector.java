/*
 * Binds ShopApplyActivity's form list view from the given source and forwards each item click to
 * onFormItemClick, passing only the clicked position. findRequiredView also receives a text naming
 * the field and method, for its error message. reset clears the bound field again.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopApplyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.ShopApplyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ui_lv_shop_apply_form, "field 'lvApplyForm' and method 'onFormItemClick'");
    target.lvApplyForm = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onFormItemClick(p2);
        }
      });
  }

  public static void reset(com.dorsarex.ui.shop.ShopApplyActivity target) {
    target.lvApplyForm = null;
  }
}
