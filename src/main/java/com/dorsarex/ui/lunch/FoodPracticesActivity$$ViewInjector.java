/*
 * Binds FoodPracticesActivity's view fields. inject looks up each id in the source through
 * ButterKnife's finder, casts the view and assigns it to the matching field. reset clears the same
 * fields so the activity no longer holds its views.
 */
package com.dorsarex.ui.lunch;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.CustomChilliView;
import com.dorsarex.widget.CustomViewPage;

public class FoodPracticesActivity$$ViewInjector {
  /**
   * Called through ButterKnife.inject(this) in FoodPracticesActivity. Each lookup is required, so
   * a layout lacking one of these ids fails at injection, and the error names the quoted field.
   */
  public static void inject(ButterKnife.Finder finder, final FoodPracticesActivity target, Object source) {
    target.btnBack = (MSButton) finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.viewpageLunch = (CustomViewPage) finder.findRequiredView(source, R.id.viewpage_lunch, "field 'viewpageLunch'");
    target.tvFlavorTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_flavor_title, "field 'tvFlavorTitle'");
    target.layFlavorTag = (CustomChilliView) finder.findRequiredView(source, R.id.lay_flavor_tag, "field 'layFlavorTag'");
    target.tvFlavorDesc = (MSTextView) finder.findRequiredView(source, R.id.tv_flavor_desc, "field 'tvFlavorDesc'");
    target.layFlavor = (LinearLayout) finder.findRequiredView(source, R.id.lay_flavor, "field 'layFlavor'");
    // No cast is needed here because the field is declared as a plain View.
    target.vFlavorLine = finder.findRequiredView(source, R.id.v_flavor_line, "field 'vFlavorLine'");
    target.tvIngredientTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_ingredient_title, "field 'tvIngredientTitle'");
    target.tvIngredient = (MSTextView) finder.findRequiredView(source, R.id.tv_ingredient, "field 'tvIngredient'");
    target.tvDescTitle = (MSTextView) finder.findRequiredView(source, R.id.tv_desc_title, "field 'tvDescTitle'");
    target.tvDesc = (MSTextView) finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
  }

  /**
   * Nulls exactly the fields inject sets, so the two lists must stay in step whenever a binding is
   * added or removed.
   */
  public static void reset(FoodPracticesActivity target) {
    target.btnBack = null;
    target.viewpageLunch = null;
    target.tvFlavorTitle = null;
    target.layFlavorTag = null;
    target.tvFlavorDesc = null;
    target.layFlavor = null;
    target.vFlavorLine = null;
    target.tvIngredientTitle = null;
    target.tvIngredient = null;
    target.tvDescTitle = null;
    target.tvDesc = null;
  }
}
