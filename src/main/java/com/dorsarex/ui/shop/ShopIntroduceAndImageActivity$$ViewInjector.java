/*
 * Binds the activity's views and its description button to fields and a click handler, then clears
 * them again. inject looks each view up by id through the ButterKnife finder, casts it to the
 * field's type and stores it on the target. reset nulls those same fields. inject must run after
 * the source's layout has been set, as onCreate does, or the required lookups find nothing.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.ImageEditContainer;

public class ShopIntroduceAndImageActivity$$ViewInjector {
  /**
   * findRequiredView is given a text naming the field or method it serves, for use when a view is
   * missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.ShopIntroduceAndImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ui_tv_ss_shop_desc, "field 'tvShopDesc'");
    target.tvShopDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_component_ss_image_edit, "field 'imageEditContainer'");
    target.imageEditContainer = (ImageEditContainer) view;
    view = finder.findRequiredView(source, R.id.ui_tv_sbis_sex, "field 'tvSex'");
    target.tvSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_tv_sbis_hometown, "field 'tvHomeTown'");
    target.tvHomeTown = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_tv_sbis_chefNickname, "field 'tvNickName'");
    target.tvNickName = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_rl_sbis_sex, "field 'rlSex'");
    target.rlSex = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ui_rl_sbis_hometown, "field 'rlHomeTown'");
    target.rlHomeTown = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ui_rl_sbis_chefNickname, "field 'rlChefNickName'");
    target.rlChefNickName = (RelativeLayout) view;
    // The button is not kept in a field; it only gets a listener that forwards each tap to
    // onSetShopDescription.
    view = finder.findRequiredView(source, R.id.ui_btn_ss_shop_description, "method 'onSetShopDescription'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View view) {
          target.onSetShopDescription();
        }
      });
  }

  /**
   * Only the eight view fields are cleared; the listener set on the description button is left in
   * place.
   */
  public static void reset(com.dorsarex.ui.shop.ShopIntroduceAndImageActivity target) {
    target.tvShopDesc = null;
    target.imageEditContainer = null;
    target.tvSex = null;
    target.tvHomeTown = null;
    target.tvNickName = null;
    target.rlSex = null;
    target.rlHomeTown = null;
    target.rlChefNickName = null;
  }
}
