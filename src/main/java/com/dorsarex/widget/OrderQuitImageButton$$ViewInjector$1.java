/*
 * Click listener that forwards any tap to doEditImage on the OrderQuitImageButton it was built
 * with.
 */
package com.dorsarex.widget;

import android.view.View;

final class OrderQuitImageButton$$ViewInjector$1 implements View.OnClickListener {
  final OrderQuitImageButton target;

  OrderQuitImageButton$$ViewInjector$1(OrderQuitImageButton button) {
    target = button;
  }

  @Override
  public void onClick(View view) {
    target.doEditImage();
  }
}
