/*
 * Binds the lunch menu screen's views to the activity's fields and clears them again. inject looks
 * up each id in source through the finder, casts the result to the field's declared type and
 * stores it on the target, and reset sets the same fields back to null. LunchMenuActivity.onCreate
 * reaches inject through ButterKnife.inject(this) right after setContentView, so every id must
 * already exist in the inflated layout by then.
 */
package com.dorsarex.ui.custom;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.CustomOrderInfoBtnView;
import com.dorsarex.widget.SelectedMenuPopView;
import com.dorsarex.widget.XListView;

public class LunchMenuActivity$$ViewInjector {
    /**
     * Every lookup is required, and the third argument names the field for the finder's error when
     * an id is absent. Each cast throws ClassCastException if the layout declares a different
     * widget type: a plain View under R.id.list_menu, for example, would fail the XListView cast.
     */
    public static void inject(ButterKnife.Finder finder, final LunchMenuActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.actionbar_btn_back, "field 'actionbarBtnBack'");
        target.actionbarBtnBack = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.action_bar_divide, "field 'actionBarDivide'");
        // actionBarDivide, vGreenDivide, vLunchmenuTitle and the four underline views are plain
        // View fields, so no cast is made and any widget type is accepted for them.
        target.actionBarDivide = view;
        view = finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'actionbarTvTitle'");
        target.actionbarTvTitle = (MSTextView) view;
        view = finder.findRequiredView(source, R.id.actionbar_right_image_btn, "field 'actionbarRightImageBtn'");
        target.actionbarRightImageBtn = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.imb_contact_chef, "field 'imbContactChef'");
        target.imbContactChef = (ImageButton) view;
        view = finder.findRequiredView(source, R.id.v_green_divide, "field 'vGreenDivide'");
        target.vGreenDivide = view;
        view = finder.findRequiredView(source, R.id.list_menu, "field 'listMenu'");
        target.listMenu = (XListView) view;
        view = finder.findRequiredView(source, R.id.v_order_info, "field 'vOrderInfo'");
        target.vOrderInfo = (CustomOrderInfoBtnView) view;
        view = finder.findRequiredView(source, R.id.v_lunchmenu_title, "field 'vLunchmenuTitle'");
        target.vLunchmenuTitle = view;
        // These floating day-tab views are a second copy of the tabs inside the list header, and
        // the activity keeps both copies in the same selected state.
        view = finder.findRequiredView(source, R.id.btn_today_sus, "field 'btnTodaySus'");
        target.btnTodaySus = (MSButton) view;
        view = finder.findRequiredView(source, R.id.btn_tomorrow_sus, "field 'btnTomorrowSus'");
        target.btnTomorrowSus = (MSButton) view;
        view = finder.findRequiredView(source, R.id.lay_date_menu_sus, "field 'layDateMenuSus'");
        target.layDateMenuSus = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lay_date_menu_sus_today, "field 'layDateMenuSusToday'");
        target.layDateMenuSusToday = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lay_date_menu_sus_tomorrow, "field 'layDateMenuSusTomorrow'");
        target.layDateMenuSusTomorrow = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.v_today_sus_left, "field 'vTodaySusLeft'");
        target.vTodaySusLeft = view;
        view = finder.findRequiredView(source, R.id.v_today_sus_right, "field 'vTodaySusRight'");
        target.vTodaySusRight = view;
        view = finder.findRequiredView(source, R.id.v_tomorrow_sus_left, "field 'vTomorrowSusLeft'");
        target.vTomorrowSusLeft = view;
        view = finder.findRequiredView(source, R.id.v_tomorrow_sus_right, "field 'vTomorrowSusRight'");
        target.vTomorrowSusRight = view;
        view = finder.findRequiredView(source, R.id.lay_lunch_introduce_detail, "field 'layLunchIntroduceDetail'");
        target.layLunchIntroduceDetail = view;
        view = finder.findRequiredView(source, R.id.tv_lunch_introduce_detail, "field 'tvLunchIntroduceDetail'");
        target.tvLunchIntroduceDetail = (MSTextView) view;
        // The order of lookups does not matter, because each one only reads from source and writes
        // one field.
        view = finder.findRequiredView(source, R.id.lay_pop_view, "field 'layPopView'");
        target.layPopView = (SelectedMenuPopView) view;
    }

    /**
     * Nulls every field that inject set, so the activity no longer holds the views. Any later
     * access to them throws NullPointerException until inject runs again.
     */
    public static void reset(LunchMenuActivity target) {
        target.actionbarBtnBack = null;
        target.actionBarDivide = null;
        target.actionbarTvTitle = null;
        target.actionbarRightImageBtn = null;
        target.imbContactChef = null;
        target.vGreenDivide = null;
        target.listMenu = null;
        target.vOrderInfo = null;
        target.vLunchmenuTitle = null;
        target.btnTodaySus = null;
        target.btnTomorrowSus = null;
        target.layDateMenuSus = null;
        target.layDateMenuSusToday = null;
        target.layDateMenuSusTomorrow = null;
        target.vTodaySusLeft = null;
        target.vTodaySusRight = null;
        target.vTomorrowSusLeft = null;
        target.vTomorrowSusRight = null;
        target.layLunchIntroduceDetail = null;
        target.tvLunchIntroduceDetail = null;
        target.layPopView = null;
    }
}
