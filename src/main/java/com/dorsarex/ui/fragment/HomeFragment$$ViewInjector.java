/*
 * Copies the views for HomeFragment's five bound fields out of a view hierarchy and clears them
 * again. inject looks up each id through the finder, which fails with the given field description
 * if the view is missing, and casts the view to the field's type. reset sets each of those fields
 * back to null, so the fragment holds no views once its view is torn down.
 */
package com.dorsarex.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.HomeTabView;
import com.dorsarex.widget.NoScrollViewPager;

public class HomeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.fragment.HomeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (MSTextView) view;
    view = finder.findRequiredView(source, R.id.lay_search, "field 'laySearch'");
    target.laySearch = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lay_home_tabs, "field 'layHomeTabs'");
    target.layHomeTabs = (HomeTabView) view;
    view = finder.findRequiredView(source, R.id.vpg_home_pager, "field 'vpgHomePager'");
    target.vpgHomePager = (NoScrollViewPager) view;
    view = finder.findRequiredView(source, R.id.lay_home_more, "field 'layHomeMore'");
    target.layHomeMore = (FrameLayout) view;
  }

  public static void reset(com.dorsarex.ui.fragment.HomeFragment target) {
    target.tvAddress = null;
    target.laySearch = null;
    target.layHomeTabs = null;
    target.vpgHomePager = null;
    target.layHomeMore = null;
  }
}
