/*
 * Item-click listener for the value list that passes the raw clicked position, including the
 * header row, to onValueSelected, which sets the result and closes.
 */
package com.dorsarex.ui.common;

import android.view.View;
import android.widget.AdapterView;

final class ValueSelectActivity$$ViewInjector$1 implements AdapterView.OnItemClickListener {
  final ValueSelectActivity target;

  ValueSelectActivity$$ViewInjector$1(ValueSelectActivity target) {
    this.target = target;
  }

  @Override public void onItemClick(
    AdapterView<?> parent,
    View view,
    int position,
    long id
  ) {
    target.onValueSelected(position);
  }
}
