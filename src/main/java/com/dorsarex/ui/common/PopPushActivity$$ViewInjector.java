/*
 * Binds the push popup's background image and bottom button to their layout views through the
 * ButterKnife finder, after running the parent popup's bindings first; reset nulls the parent's
 * fields first and then these two.
 */
package com.dorsarex.ui.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class PopPushActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.PopPushActivity target, Object source) {
    com.dorsarex.ui.common.PopBaseActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.imv_bg, "field 'imvBg'");
    target.imvBg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.v_btn_bom, "field 'vBtnBom'");
    target.vBtnBom = view;
  }

  public static void reset(com.dorsarex.ui.common.PopPushActivity target) {
    com.dorsarex.ui.common.PopBaseActivity$$ViewInjector.reset(target);
    target.imvBg = null;
    target.vBtnBom = null;
  }
}
