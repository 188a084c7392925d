/*
 * Butter Knife injector for OrderQuitImageButton: inject finds the required imb_image_edit_button
 * view and routes its clicks to doEditImage, while reset does nothing.
 */
package com.dorsarex.widget;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class OrderQuitImageButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, OrderQuitImageButton button, Object source) {
    finder.findRequiredView(source, R.id.imb_image_edit_button, "method 'doEditImage'").setOnClickListener(new OrderQuitImageButton$$ViewInjector$1(button));
  }

  public static void reset(OrderQuitImageButton button) {
  }
}
