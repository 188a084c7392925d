/*
 * Binds the four switches ui_sw_aad1 to ui_sw_aad4, in that order, into
 * ActivitiesDeliverActivity.switches, and sets the list back to null in reset. The order matters
 * because the activity maps list index 0 to 3 onto its four delivery fields.
 */
package com.dorsarex.ui.activities;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.SwitchButton;

public class ActivitiesDeliverActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivitiesDeliverActivity target, Object source) {
    target.switches = ButterKnife.Finder.listOf(new SwitchButton[]{
        (SwitchButton) finder.findRequiredView(source, R.id.ui_sw_aad1, "switches"),
        (SwitchButton) finder.findRequiredView(source, R.id.ui_sw_aad2, "switches"),
        (SwitchButton) finder.findRequiredView(source, R.id.ui_sw_aad3, "switches"),
        (SwitchButton) finder.findRequiredView(source, R.id.ui_sw_aad4, "switches")
        });
  }

  public static void reset(ActivitiesDeliverActivity target) {
    target.switches = null;
  }
}
