/*
 * Binds AddressDespFragment's comment TextView by id and wires the done button's click to
 * onAddressCommentSetDone. The button is looked up only to attach the listener and is not stored,
 * so reset clears tvAddressComment alone.
 */
package com.dorsarex.ui.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class AddressDespFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.AddressDespFragment target, Object source) {
    target.tvAddressComment = (TextView) finder.findRequiredView(source, R.id.ui_tv_address_comment, "field 'tvAddressComment'");
    View view;
    view = finder.findRequiredView(source, R.id.ui_btn_address_comment_set_done, "method 'onAddressCommentSetDone'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onAddressCommentSetDone();
        }
      });
  }

  public static void reset(com.dorsarex.ui.common.AddressDespFragment target) {
    target.tvAddressComment = null;
  }
}
