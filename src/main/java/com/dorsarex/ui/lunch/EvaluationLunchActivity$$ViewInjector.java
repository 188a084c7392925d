package com.dorsarex.ui.lunch;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

// Generated code from Butter Knife. Do not modify!
public class EvaluationLunchActivity$$ViewInjector {
  /**
   * Binds each field to the view with its id under source; a missing id fails with the field
   * name in the message.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.lunch.EvaluationLunchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cv_starview, "field 'cvEvaStar'");
    target.cvEvaStar = (com.dorsarex.widget.CustomRatingBar) view;
    view = finder.findRequiredView(source, R.id.cv_flavor_view, "field 'cvLowScore'");
    target.cvLowScore = (com.dorsarex.widget.CustomFlavorViewPager) view;
    view = finder.findRequiredView(source, R.id.tv_not_satisfactory_title, "field 'tvNotSatisfactoryTitle'");
    target.tvNotSatisfactoryTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_satisfactory_title, "field 'tvSatisfactoryTitle'");
    target.tvSatisfactoryTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_not_satisfactory_time, "field 'tvNotSatisfactoryTime'");
    target.tvNotSatisfactoryTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_edittext, "field 'etFeedBack'");
    target.etFeedBack = (com.dorsarex.widget.CustomLimitLengthEditText) view;
    view = finder.findRequiredView(source, R.id.lay_not_satisfactory, "field 'layNotSatisfactory'");
    target.layNotSatisfactory = view;
    view = finder.findRequiredView(source, R.id.lay_satisfactory, "field 'laySatisfactory'");
    target.laySatisfactory = view;
    view = finder.findRequiredView(source, R.id.v_image_container, "field 'vImageContainer'");
    target.vImageContainer = (com.dorsarex.widget.OrderQuitImageContainer) view;
  }

  /**
   * Nulls every bound field; listeners stay on their views.
   */
  public static void reset(com.dorsarex.ui.lunch.EvaluationLunchActivity target) {
    target.cvEvaStar = null;
    target.cvLowScore = null;
    target.tvNotSatisfactoryTitle = null;
    target.tvSatisfactoryTitle = null;
    target.tvNotSatisfactoryTime = null;
    target.etFeedBack = null;
    target.layNotSatisfactory = null;
    target.laySatisfactory = null;
    target.vImageContainer = null;
  }
}
