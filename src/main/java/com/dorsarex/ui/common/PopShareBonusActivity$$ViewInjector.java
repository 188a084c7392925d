/*
 * Binds the share-bonus popup's image, title, description and confirm button to their layout views
 * through the ButterKnife finder, after running the parent popup's bindings first; reset nulls the
 * parent's fields and then these four. Each lookup is required, so the layout must contain all
 * four ids.
 */
package com.dorsarex.ui.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class PopShareBonusActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.PopShareBonusActivity target, Object source) {
    com.dorsarex.ui.common.PopBaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.imv_content, "field 'imvContent'");
    target.imvContent = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_main_title, "field 'tvMainTitle'");
    target.tvMainTitle = (com.dorsarex.baseui.MSTextView) view;
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = (com.dorsarex.baseui.MSTextView) view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm'");
    target.btnConfirm = (com.dorsarex.baseui.MSButton) view;
  }

  public static void reset(com.dorsarex.ui.common.PopShareBonusActivity target) {
    com.dorsarex.ui.common.PopBaseActivity$$ViewInjector.reset(target);
    target.imvContent = null;
    target.tvMainTitle = null;
    target.tvDesc = null;
    target.btnConfirm = null;
  }
}
