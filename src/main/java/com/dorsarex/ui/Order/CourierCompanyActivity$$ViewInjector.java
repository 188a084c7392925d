/*
 * Binds the list_courier_company view from the source to CourierCompanyActivity.listCourierCompany
 * through findRequiredView, which receives a field description for its error message; reset sets
 * the field back to null.
 */
package com.dorsarex.ui.Order;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.widget.XListView;

public class CourierCompanyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.Order.CourierCompanyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_courier_company, "field 'listCourierCompany'");
    target.listCourierCompany = (XListView) view;
  }

  public static void reset(com.dorsarex.ui.Order.CourierCompanyActivity target) {
    target.listCourierCompany = null;
  }
}
