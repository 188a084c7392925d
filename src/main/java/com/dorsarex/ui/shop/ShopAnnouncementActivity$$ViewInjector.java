/*
 * Binds the announcement editor widget by its id into the activity field, and clears that
 * reference in reset. findRequiredView fails with the quoted field name if the id is missing.
 */
package com.dorsarex.ui.shop;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.widget.CustomMoreExplanationView;

public class ShopAnnouncementActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.ShopAnnouncementActivity target, Object source) {
    target.customMoreExplanationView = (CustomMoreExplanationView) finder.findRequiredView(source, R.id.ui_aafm_edittext, "field 'customMoreExplanationView'");
  }

  public static void reset(com.dorsarex.ui.shop.ShopAnnouncementActivity target) {
    target.customMoreExplanationView = null;
  }
}
