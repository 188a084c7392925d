/*
 * Copies the two banner-row views found by ID into a ViewHolderBanner and clears them again.
 * inject must run on the inflated row before getView reads the fields, and reset drops both
 * references.
 */
package com.dorsarex.adapter;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.widget.CustomViewPage;

public class HomeListAdapter$ViewHolderBanner$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeListAdapter.ViewHolderBanner target, Object source) {
    target.viewpageBanner = (CustomViewPage) finder.findRequiredView(source, R.id.viewpage_banner, "field 'viewpageBanner'");
    target.layBannerItem = (FrameLayout) finder.findRequiredView(source, R.id.lay_banner_item, "field 'layBannerItem'");
  }

  public static void reset(HomeListAdapter.ViewHolderBanner target) {
    target.viewpageBanner = null;
    target.layBannerItem = null;
  }
}
