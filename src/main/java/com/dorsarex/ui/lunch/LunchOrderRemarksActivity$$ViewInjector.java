/*
 * Binds and clears the two views of LunchOrderRemarksActivity: inject looks each one up by id in
 * the source and assigns it to the target's field, and reset nulls both fields.
 */
package com.dorsarex.ui.lunch;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.widget.CustomFlavorViewPager;
import com.dorsarex.widget.CustomLimitLengthEditText;

public class LunchOrderRemarksActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.lunch.LunchOrderRemarksActivity target, Object source) {
    target.etFeedBack = (CustomLimitLengthEditText) finder.findRequiredView(source, R.id.et_edittext, "field 'etFeedBack'");
    target.cvFlavorViewPager = (CustomFlavorViewPager) finder.findRequiredView(source, R.id.cv_flavor_view, "field 'cvFlavorViewPager'");
  }

  /**
   * Nulls the fields set by inject, so the target no longer holds these views.
   */
  public static void reset(com.dorsarex.ui.lunch.LunchOrderRemarksActivity target) {
    target.etFeedBack = null;
    target.cvFlavorViewPager = null;
  }
}
