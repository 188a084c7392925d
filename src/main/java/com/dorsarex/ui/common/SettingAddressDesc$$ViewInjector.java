/*
 * Binds the four views of SettingAddressDesc to its fields by resource id, and clears them again.
 * inject must run after the layout is set, because a required view whose id is missing from the
 * layout raises an error naming the field. reset nulls every field that inject set.
 */
package com.dorsarex.ui.common;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class SettingAddressDesc$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.SettingAddressDesc target, Object source) {
    target.tvAddressComment = (android.widget.EditText) finder.findRequiredView(source, R.id.ui_tv_address_comment, "field 'tvAddressComment'");
    target.bottomHint = (android.widget.TextView) finder.findRequiredView(source, R.id.ui_tv_bottom_hint, "field 'bottomHint'");
    target.tvTitle = (android.widget.TextView) finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'tvTitle'");
    target.tvSubmit = (android.widget.TextView) finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'tvSubmit'");
  }

  public static void reset(com.dorsarex.ui.common.SettingAddressDesc target) {
    target.tvAddressComment = null;
    target.bottomHint = null;
    target.tvTitle = null;
    target.tvSubmit = null;
  }
}
