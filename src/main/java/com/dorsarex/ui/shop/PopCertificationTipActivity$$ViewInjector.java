/*
 * Binds the certification tip popup's views. inject first runs the base popup bindings, then looks
 * up the count text and the certification button by id and stores them in the activity's fields.
 * reset clears the same two fields after the base reset.
 */
package com.dorsarex.ui.shop;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.ui.common.PopBaseActivity$$ViewInjector;

public class PopCertificationTipActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PopCertificationTipActivity target, Object source) {
    PopBaseActivity$$ViewInjector.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_certification_num_tip, "field 'tvCertificationNumTip'");
    target.tvCertificationNumTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_certification, "field 'btnCertification'");
    target.btnCertification = (Button) view;
  }

  public static void reset(PopCertificationTipActivity target) {
    PopBaseActivity$$ViewInjector.reset(target);

    target.tvCertificationNumTip = null;
    target.btnCertification = null;
  }
}
