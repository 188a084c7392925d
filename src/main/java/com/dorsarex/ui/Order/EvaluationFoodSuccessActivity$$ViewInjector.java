/*
 * Binds the three views of EvaluationFoodSuccessActivity by id into its package-visible fields,
 * and reset clears them again. inject must run after the layout is set, because findRequiredView
 * stops with an error naming the field when an id is absent.
 */
package com.dorsarex.ui.Order;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.widget.CustomSuccessPromptView;

public class EvaluationFoodSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.Order.EvaluationFoodSuccessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reg_success_prompt, "field 'customSuccessPromptView'");
    target.customSuccessPromptView = (CustomSuccessPromptView) view;
    view = finder.findRequiredView(source, R.id.ui_btn_back_home, "field 'btnHome'");
    target.btnHome = (Button) view;
    view = finder.findRequiredView(source, R.id.ui_btn_continue_eval, "field 'btnContinueEval'");
    target.btnContinueEval = (Button) view;
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds its view references.
   */
  public static void reset(com.dorsarex.ui.Order.EvaluationFoodSuccessActivity target) {
    target.customSuccessPromptView = null;
    target.btnHome = null;
    target.btnContinueEval = null;
  }
}
