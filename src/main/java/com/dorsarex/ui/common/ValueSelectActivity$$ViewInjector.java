/*
 * Binds ValueSelectActivity's list view by id and routes its item clicks to onValueSelected
 * through a listener object. reset only clears the field; the click listener stays attached to the
 * view.
 */
package com.dorsarex.ui.common;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ValueSelectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.ValueSelectActivity target, Object source) {
    View view;
    // A single lookup serves both the field and the click method, so a missing view raises one
    // error that names both.
    view = finder.findRequiredView(source, R.id.ui_lv_value_select, "field 'lvValueSelect' and method 'onValueSelected'");
    target.lvValueSelect = (android.widget.ListView) view;
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(new ValueSelectActivity$$ViewInjector$1(target));
  }

  public static void reset(com.dorsarex.ui.common.ValueSelectActivity target) {
    target.lvValueSelect = null;
  }
}
