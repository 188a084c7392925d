/*
 * Binds the fields of the lunch menu list header holder to the views inside the inflated header
 * layout, and clears them again. inject looks up each id within source, casts it to the declared
 * field type and stores it, and reset nulls the same fields. The holder's constructor calls
 * ButterKnife.inject(this, view) with the view inflated from R.layout.layout_lunch_menu_header, so
 * the lookups search that header tree rather than the activity's content view.
 */
package com.dorsarex.ui.custom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.widget.CustomAnnouncementView;
import com.dorsarex.widget.CustomRatingBar;
import com.dorsarex.widget.CustomViewPage;
import com.dorsarex.widget.LunchMenuEvaItem;

public class LunchMenuActivity$LunchMenuHeaderItemViewHolder$$ViewInjector {
    /**
     * source is the header root view here, so ids such as R.id.btn_today resolve to the tabs
     * inside the list. These are separate from the floating btn_today_sus copies bound on the
     * activity itself. A missing id fails the required lookup, with the third argument naming the
     * field in the error.
     */
    public static void inject(ButterKnife.Finder finder, final LunchMenuActivity.LunchMenuHeaderItemViewHolder target, Object source) {
        View view;
        // The photo pager is bound first. Its page index text, tvShopPhotoIndex, is bound further
        // down, and the activity updates it as pages change.
        view = finder.findRequiredView(source, R.id.viewpage_shop_photo, "field 'viewpageShopPhoto'");
        target.viewpageShopPhoto = (CustomViewPage) view;
        view = finder.findRequiredView(source, R.id.imv_chef_photo, "field 'imvChefPhoto'");
        target.imvChefPhoto = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
        target.tvShopName = (MSTextView) view;
        view = finder.findRequiredView(source, R.id.tv_chef_tip, "field 'tvChefTip'");
        target.tvChefTip = (MSTextView) view;
        view = finder.findRequiredView(source, R.id.view_score_bar, "field 'viewScoreBar'");
        target.viewScoreBar = (CustomRatingBar) view;
        view = finder.findRequiredView(source, R.id.lay_lunch_introduce, "field 'layLunchIntroduce'");
        target.layLunchIntroduce = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.tv_lunch_introduce, "field 'tvLunchIntroduce'");
        target.tvLunchIntroduce = (MSTextView) view;
        view = finder.findRequiredView(source, R.id.tv_lunch_introduce_check_more, "field 'tvLunchIntroduceCheckMore'");
        target.tvLunchIntroduceCheckMore = (MSTextView) view;
        view = finder.findRequiredView(source, R.id.tv_lunch_introduce_quotes_right, "field 'tvLunchIntroduceQuotesRight'");
        target.tvLunchIntroduceQuotesRight = (MSTextView) view;
        view = finder.findRequiredView(source, R.id.lay_eva, "field 'layEva'");
        target.layEva = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tv_eva_num, "field 'tvEvaNum'");
        target.tvEvaNum = (MSTextView) view;
        view = finder.findRequiredView(source, R.id.tv_eva_read_more, "field 'tvEvaReadMore'");
        target.tvEvaReadMore = (MSTextView) view;
        view = finder.findRequiredView(source, R.id.btn_today, "field 'btnToday'");
        target.btnToday = (MSButton) view;
        view = finder.findRequiredView(source, R.id.btn_tomorrow, "field 'btnTomorrow'");
        target.btnTomorrow = (MSButton) view;
        // layDateMenu is the container whose on-screen top the activity compares with its title
        // bar, to decide when the floating day tabs appear.
        view = finder.findRequiredView(source, R.id.lay_date_menu, "field 'layDateMenu'");
        target.layDateMenu = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lay_date_menu_today, "field 'layDateMenuToday'");
        target.layDateMenuToday = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.lay_date_menu_tomorrow, "field 'layDateMenuTomorrow'");
        target.layDateMenuTomorrow = (LinearLayout) view;
        // The four underline views are plain View fields, so no cast is made. The activity
        // switches them between VISIBLE and INVISIBLE to mark the selected day.
        view = finder.findRequiredView(source, R.id.v_today_left, "field 'vTodayLeft'");
        target.vTodayLeft = view;
        view = finder.findRequiredView(source, R.id.v_today_right, "field 'vTodayRight'");
        target.vTodayRight = view;
        view = finder.findRequiredView(source, R.id.v_tomorrow_left, "field 'vTomorrowLeft'");
        target.vTomorrowLeft = view;
        view = finder.findRequiredView(source, R.id.v_tomorrow_right, "field 'vTomorrowRight'");
        target.vTomorrowRight = view;
        view = finder.findRequiredView(source, R.id.v_lunch_announcement, "field 'vLunchAnnouncement'");
        target.vLunchAnnouncement = (CustomAnnouncementView) view;
        // The announcement and address rows share the CustomAnnouncementView type under two
        // distinct ids.
        view = finder.findRequiredView(source, R.id.v_shop_address, "field 'vShopAddress'");
        target.vShopAddress = (CustomAnnouncementView) view;
        view = finder.findRequiredView(source, R.id.v_shop_announcement_top_line, "field 'vShopAnnouncementTopLine'");
        target.vShopAnnouncementTopLine = view;
        view = finder.findRequiredView(source, R.id.tv_shop_photo_index, "field 'tvShopPhotoIndex'");
        target.tvShopPhotoIndex = (TextView) view;
        // The id is v_eva while the field is vEvaItem, and the description string follows the
        // field name, not the id.
        view = finder.findRequiredView(source, R.id.v_eva, "field 'vEvaItem'");
        target.vEvaItem = (LunchMenuEvaItem) view;
        view = finder.findRequiredView(source, R.id.lay_label, "field 'layLabel'");
        target.layLabel = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.lay_label_inner, "field 'layLabelInner'");
        target.layLabelInner = (LinearLayout) view;
    }

    /**
     * Clears every holder field that inject set. Any later use of them throws NullPointerException
     * until inject runs again.
     */
    public static void reset(LunchMenuActivity.LunchMenuHeaderItemViewHolder target) {
        target.viewpageShopPhoto = null;
        target.imvChefPhoto = null;
        target.tvShopName = null;
        target.tvChefTip = null;
        target.viewScoreBar = null;
        target.layLunchIntroduce = null;
        target.tvLunchIntroduce = null;
        target.tvLunchIntroduceCheckMore = null;
        target.tvLunchIntroduceQuotesRight = null;
        target.layEva = null;
        target.tvEvaNum = null;
        target.tvEvaReadMore = null;
        target.btnToday = null;
        target.btnTomorrow = null;
        target.layDateMenu = null;
        target.layDateMenuToday = null;
        target.layDateMenuTomorrow = null;
        target.vTodayLeft = null;
        target.vTodayRight = null;
        target.vTomorrowLeft = null;
        target.vTomorrowRight = null;
        target.vLunchAnnouncement = null;
        target.vShopAddress = null;
        target.vShopAnnouncementTopLine = null;
        target.tvShopPhotoIndex = null;
        target.vEvaItem = null;
        target.layLabel = null;
        target.layLabelInner = null;
    }
}
