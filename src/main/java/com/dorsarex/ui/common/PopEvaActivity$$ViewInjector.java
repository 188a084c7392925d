/*
 * Binds PopEvaActivity's shared popup views and then its own rating widgets by resource id, and
 * clears all of them again in reset. Each view is cast to the widget type of its field.
 */
package com.dorsarex.ui.common;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.CustomFlavorViewPager;
import com.dorsarex.widget.CustomRatingBar;

public class PopEvaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.PopEvaActivity target, Object source) {
    // The base views are bound first, so vBtnClose is set before initUI attaches its click
    // listener.
    PopBaseActivity$$ViewInjector.inject(finder, target, source);

    // findRequiredView returns a plain View, so each result is cast to the field's widget type; a
    // layout element of another type fails here with a ClassCastException.
    target.tvShopName = (MSTextView) finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvChefSay = (MSTextView) finder.findRequiredView(source, R.id.tv_chef_say, "field 'tvChefSay'");
    target.tvDatetime = (MSTextView) finder.findRequiredView(source, R.id.tv_datetime, "field 'tvDatetime'");
    target.tvDesc = (MSTextView) finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.layOrderDesc = (LinearLayout) finder.findRequiredView(source, R.id.lay_order_desc, "field 'layOrderDesc'");
    target.cvStarview = (CustomRatingBar) finder.findRequiredView(source, R.id.cv_starview, "field 'cvStarview'");
    target.cvFlavorView = (CustomFlavorViewPager) finder.findRequiredView(source, R.id.cv_flavor_view, "field 'cvFlavorView'");
    target.btnAtOnce = (MSButton) finder.findRequiredView(source, R.id.btn_at_once, "field 'btnAtOnce'");
    target.btnNotAtOnce = (MSButton) finder.findRequiredView(source, R.id.btn_not_at_once, "field 'btnNotAtOnce'");
    target.btnConfirm = (MSButton) finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.imvChefIcon = (ImageView) finder.findRequiredView(source, R.id.imv_chef_icon, "field 'imvChefIcon'");
  }

  public static void reset(com.dorsarex.ui.common.PopEvaActivity target) {
    // The base fields are cleared along with this class's own fields, so no view reference from
    // the popup stays on the target.
    PopBaseActivity$$ViewInjector.reset(target);

    target.tvShopName = null;
    target.tvChefSay = null;
    target.tvDatetime = null;
    target.tvDesc = null;
    target.layOrderDesc = null;
    target.cvStarview = null;
    target.cvFlavorView = null;
    target.btnAtOnce = null;
    target.btnNotAtOnce = null;
    target.btnConfirm = null;
    target.imvChefIcon = null;
  }
}
