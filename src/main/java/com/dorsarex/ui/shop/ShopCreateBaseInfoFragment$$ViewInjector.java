/*
 * Wires the views of ShopCreateBaseInfoFragment: inject binds the gender, hometown, name and
 * service-terms views to the fragment's fields and sets click listeners on the next, gender and
 * hometown buttons that call its package-private handlers. reset nulls the four fields.
 */
package com.dorsarex.ui.shop;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ShopCreateBaseInfoFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which throws when the ID is absent, so a layout
   * missing any of these seven IDs fails here at bind time.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.ShopCreateBaseInfoFragment target, Object source) {
    target.tvGender = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_btn_shopcreate_basicinfo_gender, "field 'tvGender'");
    target.tvHometown = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_btn_shopcreate_basicinfo_hometown, "field 'tvHometown'");
    target.etChefName = (android.widget.EditText) finder.findRequiredView(source, R.id.ui_et_shop_create_basic_info_name, "field 'etChefName'");
    target.tvServiceTerms = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_tv_ar_service_terms, "field 'tvServiceTerms'");
    View view;
    // goShopCreateNextStep, goSetGender and goSetHometown are package-private, so this class must
    // stay in the fragment's package.
    view = finder.findRequiredView(source, R.id.ui_btn_shopcreate_basicinfo_next, "method 'goShopCreateNextStep'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goShopCreateNextStep();
        }
      });
    view = finder.findRequiredView(source, R.id.ui_btn_shopcreate_gender_set, "method 'goSetGender'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goSetGender();
        }
      });
    view = finder.findRequiredView(source, R.id.ui_btn_shopcreate_hometown_set, "method 'goSetHometown'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.goSetHometown();
        }
      });
  }

  /**
   * The button listeners are left in place; only the field references are dropped.
   */
  public static void reset(com.dorsarex.ui.shop.ShopCreateBaseInfoFragment target) {
    target.tvGender = null;
    target.tvHometown = null;
    target.etChefName = null;
    target.tvServiceTerms = null;
  }
}
