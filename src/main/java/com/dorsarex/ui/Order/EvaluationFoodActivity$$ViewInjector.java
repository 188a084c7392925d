/*
 * Binds EvaluationFoodActivity's list view and submit text view to their resource ids, and nulls
 * them on reset. inject must run before initUI reads either field, which the activity ensures
 * right after setContentView.
 */
package com.dorsarex.ui.Order;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class EvaluationFoodActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EvaluationFoodActivity target, Object source) {
    target.listView = (ListView) finder.findRequiredView(source, R.id.ui_lv_aef_listview, "field 'listView'");
    target.tvSubmit = (TextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'tvSubmit'");
  }

  public static void reset(EvaluationFoodActivity target) {
    target.listView = null;
    target.tvSubmit = null;
  }
}
