/*
 * Binds the address activity's view fields to views found by resource id and clears them again.
 * inject looks up each of the nine views through the finder in the source, casts it to its field's
 * type and stores it on the target. reset sets the same nine fields back to null.
 */
package com.dorsarex.ui.common;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class SettingAddressActivity$$ViewInjector {
  /**
   * findRequiredView gets the field description to name in its error when an id is missing. The
   * cast then follows the field's declared type, so a view of another kind under that id fails
   * here with a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.common.SettingAddressActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_asa_search_content, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.lv_asa_listview, "field 'listview'");
    target.listview = (ListView) view;
    view = finder.findRequiredView(source, R.id.view_asa_search_content_clear, "field 'clear'");
    // clear is declared as a plain View, so it needs no cast.
    target.clear = view;
    view = finder.findRequiredView(source, R.id.lay_empty, "field 'layEmpty'");
    target.layEmpty = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ui_tv_city, "field 'tvCity'");
    target.tvCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_asa_linearLL, "field 'll'");
    target.ll = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ui_ll_asa_my_current_address, "field 'linearLayoutCurrentAddress'");
    target.linearLayoutCurrentAddress = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.ui_tv_asa_error_info, "field 'tvSearchError'");
    target.tvSearchError = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_asa_tv, "field 'tvNoSearchAddress'");
    target.tvNoSearchAddress = (TextView) view;
  }

  /**
   * Mirrors inject field for field, so a field added to one also belongs in the other.
   */
  public static void reset(com.dorsarex.ui.common.SettingAddressActivity target) {
    target.editText = null;
    target.listview = null;
    target.clear = null;
    target.layEmpty = null;
    target.tvCity = null;
    target.ll = null;
    target.linearLayoutCurrentAddress = null;
    target.tvSearchError = null;
    target.tvNoSearchAddress = null;
  }
}
