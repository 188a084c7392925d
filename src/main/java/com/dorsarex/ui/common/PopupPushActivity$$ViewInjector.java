/*
 * Binds the three views of PopupPushActivity from the source by resource id, with ButterKnife
 * failing on any required view that is absent; reset nulls those fields again so the activity
 * stops holding them.
 */
package com.dorsarex.ui.common;

import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class PopupPushActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, PopupPushActivity target, Object source) {
    target.imvBg = (ImageView) finder.findRequiredView(source, R.id.imv_bg, "field 'imvBg'");
    target.vBtnClose = finder.findRequiredView(source, R.id.v_btn_close, "field 'vBtnClose'");
    target.vBtnBom = finder.findRequiredView(source, R.id.v_btn_bom, "field 'vBtnBom'");
  }

  public static void reset(PopupPushActivity target) {
    target.imvBg = null;
    target.vBtnClose = null;
    target.vBtnBom = null;
  }
}
