/*
 * Binds the three shared popup views of a PopBaseActivity by resource id through ButterKnife's
 * finder, and clears them again in reset. PopEvaActivity's injector calls both methods before it
 * handles its own fields.
 */
package com.dorsarex.ui.common;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class PopBaseActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.PopBaseActivity target, Object source) {
    target.layBackground = finder.findRequiredView(source, R.id.lay_background, "field 'layBackground'");
    target.layContent = finder.findRequiredView(source, R.id.lay_content, "field 'layContent'");
    target.vBtnClose = finder.findRequiredView(source, R.id.v_btn_close, "field 'vBtnClose'");
  }

  public static void reset(com.dorsarex.ui.common.PopBaseActivity target) {
    target.layBackground = null;
    target.layContent = null;
    target.vBtnClose = null;
  }
}
