/*
 * Binds the three annotated child views of a HomeTabView by looking each one up by id in the given
 * source and casting it to the field's type; reset clears the same fields again.
 */
package com.dorsarex.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class HomeTabView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.widget.HomeTabView target, Object source) {
    View view;
    // The quoted field name is passed to findRequiredView to describe the missing view if the id
    // is absent; a view of the wrong class fails at the cast on the next line.
    view = finder.findRequiredView(source, R.id.lay_item, "field 'layItem'");
    target.layItem = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lay_indicator, "field 'layIndicator'");
    target.layIndicator = (Indicator) view;
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    target.btnMore = (ImageView) view;
  }

  /**
   * Nulls exactly the fields that inject filled, so the target no longer refers to those views.
   */
  public static void reset(com.dorsarex.widget.HomeTabView target) {
    target.layItem = null;
    target.layIndicator = null;
    target.btnMore = null;
  }
}
