/*
 * Binds the tip container, text and close icon of the tips row into ViewHolderTips by ID, and
 * reset nulls them. getView animates the container and attaches the dismiss tap to it, not to the
 * close icon.
 */
package com.dorsarex.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

public class HomeListAdapter$ViewHolderTips$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomeListAdapter.ViewHolderTips target, Object source) {
    target.rlCon = (RelativeLayout) finder.findRequiredView(source, R.id.rl_con, "field 'rlCon'");
    target.tvTipsText = (MSTextView) finder.findRequiredView(source, R.id.tv_tips_text, "field 'tvTipsText'");
    target.imvTipsClose = (ImageView) finder.findRequiredView(source, R.id.imv_tips_close, "field 'imvTipsClose'");
  }

  public static void reset(HomeListAdapter.ViewHolderTips target) {
    target.rlCon = null;
    target.tvTipsText = null;
    target.imvTipsClose = null;
  }
}
