/*
 * Binds the two views that AdviseForDorsaRexActivity uses. inject looks up each required view by
 * id in the given source through the ButterKnife finder and casts it into the matching field of
 * the target. reset sets both fields back to null.
 */
package com.dorsarex.ui.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.widget.CustomMoreExplanationView;

public class AdviseForDorsaRexActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.custom.AdviseForDorsaRexActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'tvSubmit'");
    target.tvSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.ui_aafm_edittext, "field 'customMoreExplanationView'");
    target.customMoreExplanationView = (CustomMoreExplanationView) view;
  }

  public static void reset(com.dorsarex.ui.custom.AdviseForDorsaRexActivity target) {
    target.tvSubmit = null;
    target.customMoreExplanationView = null;
  }
}
