/*
 * Binds the submit text button and the input view of RevokeComplaintActivity to its fields by view
 * id, and reset clears both fields back to null.
 */
package com.dorsarex.ui.Order;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class RevokeComplaintActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RevokeComplaintActivity target, Object source) {
    target.tvSubmit = (android.widget.TextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'tvSubmit'");
    target.layInput = (com.dorsarex.widget.CustomMoreExplanationView) finder.findRequiredView(source, R.id.lay_input, "field 'layInput'");
  }

  public static void reset(RevokeComplaintActivity target) {
    target.tvSubmit = null;
    target.layInput = null;
  }
}
