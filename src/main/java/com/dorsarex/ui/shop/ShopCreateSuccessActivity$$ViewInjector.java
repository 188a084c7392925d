/*
 * Binds the three views of the success screen. inject looks up each required view by id in the
 * given source and assigns it to the matching activity field. reset sets those same fields back to
 * null. ButterKnife's findRequiredView throws when an id is absent, so a layout missing any of the
 * three ids stops injection.
 */
package com.dorsarex.ui.shop;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.widget.CustomSuccessPromptView;

public class ShopCreateSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopCreateSuccessActivity target, Object source) {
    target.customSuccessPromptView = ((CustomSuccessPromptView) finder.findRequiredView(source, R.id.reg_success_prompt, "field 'customSuccessPromptView'"));
    target.imvhef = ((CircleImageView) finder.findRequiredView(source, R.id.imv_chef, "field 'imvhef'"));
    target.tvChefName = ((TextView) finder.findRequiredView(source, R.id.tv_chef_name, "field 'tvChefName'"));
  }

  /**
   * After this runs, any access to the three fields sees null until inject is called again.
   */
  public static void reset(ShopCreateSuccessActivity target) {
    target.customSuccessPromptView = null;
    target.imvhef = null;
    target.tvChefName = null;
  }
}
