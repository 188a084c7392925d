/*
 * Binds the eighteen widget fields of SitefacilitiesActivity to views from its layout, and clears
 * them again. inject looks up each view id through the ButterKnife finder and casts the view to
 * the field's declared type. reset sets the same fields back to null.
 */
package com.dorsarex.ui.authentication;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSEditText;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.widget.FormNormal;
import com.dorsarex.baseui.widget.ImageEditContainer;
import com.dorsarex.widget.CustomMessagePromptView;

public class SitefacilitiesActivity$$ViewInjector {
    /**
     * findRequiredView fails at once when an id is absent from source, and the quoted field name
     * is used in that failure's message. Each cast must match the view class in the layout, or
     * injection throws a ClassCastException. source is whatever the given finder searches, such as
     * the activity itself.
     */
    public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.authentication.SitefacilitiesActivity target, Object source) {
        target.fnShopType = (FormNormal)finder.findRequiredView(source, R.id.fn_shop_type, "field 'fnShopType'");
        target.tvRemarksInfo = (TextView)finder.findRequiredView(source, R.id.tv_remarks_info, "field 'tvRemarksInfo'");
        target.etAddressInfo = (MSEditText)finder.findRequiredView(source, R.id.et_address_info, "field 'etAddressInfo'");
        target.etArea = (MSEditText)finder.findRequiredView(source, R.id.et_area, "field 'etArea'");
        target.uiTvSsShopInfoTitle = (MSTextView)finder.findRequiredView(source, R.id.ui_tv_ss_shop_info_title, "field 'uiTvSsShopInfoTitle'");
        target.layRemarks = (RelativeLayout)finder.findRequiredView(source, R.id.lay_remarks, "field 'layRemarks'");
        target.tvCheckTheSiteFacilities = (MSTextView)finder.findRequiredView(source, R.id.tv_check_the_site_facilities, "field 'tvCheckTheSiteFacilities'");
        target.layImage0 = (ImageEditContainer)finder.findRequiredView(source, R.id.lay_image0, "field 'layImage0'");
        target.layImage1 = (ImageEditContainer)finder.findRequiredView(source, R.id.lay_image1, "field 'layImage1'");
        target.layImage2 = (ImageEditContainer)finder.findRequiredView(source, R.id.lay_image2, "field 'layImage2'");
        target.layImage3 = (ImageEditContainer)finder.findRequiredView(source, R.id.lay_image3, "field 'layImage3'");
        target.layImage4 = (ImageEditContainer)finder.findRequiredView(source, R.id.lay_image4, "field 'layImage4'");
        target.layImage5 = (ImageEditContainer)finder.findRequiredView(source, R.id.lay_image5, "field 'layImage5'");
        target.layImage6 = (ImageEditContainer)finder.findRequiredView(source, R.id.lay_image6, "field 'layImage6'");
        target.layImage7 = (ImageEditContainer)finder.findRequiredView(source, R.id.lay_image7, "field 'layImage7'");
        target.layImage8 = (ImageEditContainer)finder.findRequiredView(source, R.id.lay_image8, "field 'layImage8'");
        target.btnSubmit = (MSButton)finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
        target.layMessage = (CustomMessagePromptView)finder.findRequiredView(source, R.id.lay_message, "field 'layMessage'");
    }

    /**
     * Nulls exactly the fields that inject assigns, so the target holds no view references after
     * teardown. Any field added to or removed from inject has to change here too.
     */
    public static void reset(com.dorsarex.ui.authentication.SitefacilitiesActivity target) {
        target.fnShopType = null;
        target.tvRemarksInfo = null;
        target.etAddressInfo = null;
        target.etArea = null;
        target.uiTvSsShopInfoTitle = null;
        target.layRemarks = null;
        target.tvCheckTheSiteFacilities = null;
        target.layImage0 = null;
        target.layImage1 = null;
        target.layImage2 = null;
        target.layImage3 = null;
        target.layImage4 = null;
        target.layImage5 = null;
        target.layImage6 = null;
        target.layImage7 = null;
        target.layImage8 = null;
        target.btnSubmit = null;
        target.layMessage = null;
    }
}
