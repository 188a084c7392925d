/*
 * Binds the list view into the activity's listProducerAuth field in inject and sets it back to
 * null in reset, so the field is usable only after inject.
 */
package com.dorsarex.ui.authentication;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class FoodProducerAuthListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.authentication.FoodProducerAuthListActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing instead of returning null, and the
    // description string names the field in that error.
    view = finder.findRequiredView(source, R.id.list_producer_auth, "field 'listProducerAuth'");
    target.listProducerAuth = (ListView) view;
  }

  public static void reset(com.dorsarex.ui.authentication.FoodProducerAuthListActivity target) {
    target.listProducerAuth = null;
  }
}
