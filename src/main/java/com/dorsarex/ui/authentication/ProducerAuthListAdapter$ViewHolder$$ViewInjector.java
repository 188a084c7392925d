/*
 * Binds the four views of one list row into the adapter's ViewHolder and nulls them in reset. The
 * adapter then sets text and color on tvName and tvStatus and shows vLineTop only for the first
 * row.
 */
package com.dorsarex.ui.authentication;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;

public class ProducerAuthListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.authentication.ProducerAuthListAdapter.ViewHolder target, Object source) {
    View view;
    // The two line views are stored as plain View with no cast; a missing id throws instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.v_line_top, "field 'vLineTop'");
    target.vLineTop = view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (MSTextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = (MSTextView) view;
    view = finder.findRequiredView(source, R.id.v_line_bottom, "field 'vLineBottom'");
    target.vLineBottom = view;
  }

  /**
   * A holder that has been reset has only null views and must not be rebound.
   */
  public static void reset(com.dorsarex.ui.authentication.ProducerAuthListAdapter.ViewHolder target) {
    target.vLineTop = null;
    target.tvName = null;
    target.tvStatus = null;
    target.vLineBottom = null;
  }
}
