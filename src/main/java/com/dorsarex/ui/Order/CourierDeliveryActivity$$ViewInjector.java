/*
 * Binds the two views CourierDeliveryActivity needs by resource id on inject and clears them on
 * reset; the quoted field names label each lookup so a missing view can be reported by its field.
 */
package com.dorsarex.ui.Order;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;

public class CourierDeliveryActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, CourierDeliveryActivity target, Object source) {
        target.etCourierNumber = (EditText) finder.findRequiredView(source, R.id.et_courier_number, "field 'etCourierNumber'");
        target.tvCourierCompany = (TextView) finder.findRequiredView(source, R.id.ui_tv_acd_courier_company, "field 'tvCourierCompany'");
    }

    public static void reset(CourierDeliveryActivity target) {
        target.etCourierNumber = null;
        target.tvCourierCompany = null;
    }
}
