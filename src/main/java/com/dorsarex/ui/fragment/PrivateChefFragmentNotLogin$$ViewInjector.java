/*
 * Binds the guest private chef fragment's views and click handlers from a source object, and later
 * clears those bindings. inject looks up eleven view fields by id and attaches three click
 * listeners that forward to the fragment's applyForShopCreate, sellerLunch and goBack. reset nulls
 * the same eleven fields but leaves the listeners on the views.
 */
package com.dorsarex.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class PrivateChefFragmentNotLogin$$ViewInjector {
  /**
   * Every lookup is required: when an id is absent from source, the finder raises an error whose
   * message includes the quoted description. So every id here must exist in the layout passed as
   * source.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.fragment.PrivateChefFragmentNotLogin target, Object source) {
    target.tvSubmit = (TextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'tvSubmit'");
    target.tvTitle = (TextView) finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'tvTitle'");
    target.layLunch = (FrameLayout) finder.findRequiredView(source, R.id.lay_lunch, "field 'layLunch'");
    target.layChef = (FrameLayout) finder.findRequiredView(source, R.id.lay_chef, "field 'layChef'");
    target.layBlank = (View) finder.findRequiredView(source, R.id.lay_blank, "field 'layBlank'");
    target.imvLunch = (ImageView) finder.findRequiredView(source, R.id.imv_lunch, "field 'imvLunch'");
    target.imvChef = (ImageView) finder.findRequiredView(source, R.id.imv_chef, "field 'imvChef'");
    target.layLunchDesc = (LinearLayout) finder.findRequiredView(source, R.id.lay_lunch_desc, "field 'layLunchDesc'");
    target.layChefDesc = (LinearLayout) finder.findRequiredView(source, R.id.lay_chef_desc, "field 'layChefDesc'");
    target.tvLunchTitle = (TextView) finder.findRequiredView(source, R.id.tv_lunch_title, "field 'tvLunchTitle'");
    target.tvChefTitle = (TextView) finder.findRequiredView(source, R.id.tv_chef_title, "field 'tvChefTitle'");
    // Each anonymous listener captures target, so a click calls into the fragment for as long as
    // the view lives, even after reset has run.
    finder.findRequiredView(source, R.id.ui_btn_apply_for_shop_create, "method 'applyForShopCreate'").setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.applyForShopCreate();
        }
      });
    finder.findRequiredView(source, R.id.btn_seller_lunch, "method 'sellerLunch'").setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.sellerLunch();
        }
      });
    finder.findRequiredView(source, R.id.actionbar_btn_back, "method 'goBack'").setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goBack();
        }
      });
  }

  /**
   * Must clear the same fields that inject assigns; a field added to inject but not here would
   * keep pointing at an old view.
   */
  public static void reset(com.dorsarex.ui.fragment.PrivateChefFragmentNotLogin target) {
    target.tvSubmit = null;
    target.tvTitle = null;
    target.layLunch = null;
    target.layChef = null;
    target.layBlank = null;
    target.imvLunch = null;
    target.imvChef = null;
    target.layLunchDesc = null;
    target.layChefDesc = null;
    target.tvLunchTitle = null;
    target.tvChefTitle = null;
  }
}
