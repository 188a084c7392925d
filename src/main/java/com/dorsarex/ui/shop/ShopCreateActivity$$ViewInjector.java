/*
 * Binds the fragment container view by its id into viewContainer, and clears it in reset. A
 * missing id fails at bind time with the quoted field name.
 */
package com.dorsarex.ui.shop;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopCreateActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.ShopCreateActivity target, Object source) {
    target.viewContainer = finder.findRequiredView(source, R.id.ui_shop_create_container, "field 'viewContainer'");
  }

  public static void reset(com.dorsarex.ui.shop.ShopCreateActivity target) {
    target.viewContainer = null;
  }
}
