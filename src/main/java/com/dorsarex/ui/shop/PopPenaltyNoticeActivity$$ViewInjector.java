/*
 * Binds and releases the three views of the penalty notice popup. inject first runs the base popup
 * binder so that inherited fields are filled, then looks up each id in source. reset clears the
 * base fields first and then these three.
 */
package com.dorsarex.ui.shop;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.ui.common.PopBaseActivity$$ViewInjector;

public class PopPenaltyNoticeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.shop.PopPenaltyNoticeActivity target, Object source) {
    PopBaseActivity$$ViewInjector.inject(finder, target, source);
    // findRequiredView fails with the quoted field name if the layout lacks this id, so a renamed
    // id shows up at bind time.
    target.tvNoticeName = (TextView) finder.findRequiredView(source, R.id.tv_notice_name, "field 'tvNoticeName'");
    target.vContent = (ViewGroup) finder.findRequiredView(source, R.id.lay_notice_content, "field 'vContent'");
    target.tvBottomTip = (TextView) finder.findRequiredView(source, R.id.tv_bottom_tip, "field 'tvBottomTip'");
  }

  public static void reset(com.dorsarex.ui.shop.PopPenaltyNoticeActivity target) {
    PopBaseActivity$$ViewInjector.reset(target);
    target.tvNoticeName = null;
    target.vContent = null;
    target.tvBottomTip = null;
  }
}
