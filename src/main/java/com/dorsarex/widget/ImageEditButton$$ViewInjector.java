/*
 * Finds the required button with id ui_ib_image_edit_button in the source and routes its clicks to
 * the target's doEditImage; reset clears nothing.
 */
package com.dorsarex.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class ImageEditButton$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.widget.ImageEditButton target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description names the method that
    // needed it.
    view = finder.findRequiredView(source, R.id.ui_ib_image_edit_button, "method 'doEditImage'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doEditImage();
        }
      });
  }

  public static void reset(com.dorsarex.widget.ImageEditButton target) {
  }
}
