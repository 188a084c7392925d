/*
 * Binds the view with id view_reg_success_prompt into
 * RegisterSuccessActivity.viewRegSuccessPrompt, failing if the layout lacks it, and clears that
 * reference again in reset.
 */
package com.dorsarex.ui.account;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.widget.CustomSuccessPromptView;

public class RegisterSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterSuccessActivity target, Object source) {
    target.viewRegSuccessPrompt = (CustomSuccessPromptView) finder.findRequiredView(source,
        R.id.view_reg_success_prompt, "field 'viewRegSuccessPrompt'");
  }

  public static void reset(RegisterSuccessActivity target) {
    target.viewRegSuccessPrompt = null;
  }
}
