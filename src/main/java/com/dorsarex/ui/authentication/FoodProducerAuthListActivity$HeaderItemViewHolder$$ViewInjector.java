/*
 * Fills the three header-row view fields of the activity's HeaderItemViewHolder from a header view
 * and nulls them in reset. ButterKnife.inject in the holder's constructor reaches this class, so
 * the fields are bound as soon as the holder exists. The activity then sets the add button's
 * listener and toggles the other two by list size.
 */
package com.dorsarex.ui.authentication;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

public class FoodProducerAuthListActivity$HeaderItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.authentication.FoodProducerAuthListActivity.HeaderItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imv_producer_auth_tag, "field 'imvProducerAuthTag'");
    target.imvProducerAuthTag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_producer_auth_prompt, "field 'tvProducerAuthPrompt'");
    target.tvProducerAuthPrompt = (MSTextView) view;
    // The add button is bound here; the activity attaches its click listener and swaps its
    // background depending on whether the list is empty.
    view = finder.findRequiredView(source, R.id.imv_producer_auth_add, "field 'imvProducerAuthAdd'");
    target.imvProducerAuthAdd = (ImageView) view;
  }

  /**
   * After reset the holder has only null views and must not be used for display.
   */
  public static void reset(com.dorsarex.ui.authentication.FoodProducerAuthListActivity.HeaderItemViewHolder target) {
    target.imvProducerAuthTag = null;
    target.tvProducerAuthPrompt = null;
    target.imvProducerAuthAdd = null;
  }
}
