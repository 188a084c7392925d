/*
 * Wires ImageEditActivity to its layout. inject looks up each required view through the
 * ButterKnife finder, stores it in the activity's package-private fields and attaches the two
 * click listeners, and reset clears those fields again. inject must run after the activity's
 * content view is set, as onCreate does, because every lookup here is required.
 */
package com.dorsarex.ui.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.SwitchButton;
import com.dorsarex.widget.ImageCroppingView;
import com.dorsarex.widget.ImageOrderAddDeleteView;

/**
 * Binds the views and click handlers of {@link ImageEditActivity}; looked up by name by ButterKnife.
 */
public class ImageEditActivity$$ViewInjector {
    /**
     * The description strings name the field or handler each view serves and appear in the error
     * raised when a required view is missing.
     */
    public static void inject(ButterKnife.Finder finder, final ImageEditActivity target, Object source) {
        View view;
        target.croppingView = (ImageCroppingView) finder.findRequiredView(source, R.id.ui_image_edit_cropping_view, "field 'croppingView'");
        target.tvImageDesc = (TextView) finder.findRequiredView(source, R.id.ui_tv_image_edit_desc, "field 'tvImageDesc'");
        target.imageView = (ImageView) finder.findRequiredView(source, R.id.ui_image_edit_view, "field 'imageView'");
        target.swIsMain = (SwitchButton) finder.findRequiredView(source, R.id.ui_sw_image_edit_is_main_pic, "field 'swIsMain'");
        // The image text row is both stored and given a GoClickListener, so one lookup serves the
        // rlImageText field and the onGo handler.
        view = finder.findRequiredView(source, R.id.ui_rl_ie_imagetext, "field 'rlImageText' and method 'onGo'");
        target.rlImageText = (RelativeLayout) view;
        view.setOnClickListener(new GoClickListener(target));
        target.rlDisplaySort = (RelativeLayout) finder.findRequiredView(source, R.id.ui_rl_aie_display_sort, "field 'rlDisplaySort'");
        target.rlMainPic = (RelativeLayout) finder.findRequiredView(source, R.id.ui_rl_aie_main_pic, "field 'rlMainPic'");
        target.customCountAddDeleteView = (ImageOrderAddDeleteView) finder.findRequiredView(source, R.id.ui_v_aie_display_sort, "field 'customCountAddDeleteView'");
        target.tvMainPic = (TextView) finder.findRequiredView(source, R.id.ui_tv_ismain, "field 'tvMainPic'");
        target.layBtnIcon = finder.findRequiredView(source, R.id.lay_btn_icon, "field 'layBtnIcon'");
        // The icon button itself is not kept in a field and only gets its listener; its container
        // is stored as layBtnIcon so adjustUI can move it.
        finder.findRequiredView(source, R.id.ui_btn_icon, "method 'onClickIcon'").setOnClickListener(new IconClickListener(target));
    }

    /**
     * Only the fields are nulled; listeners attached by inject stay on their views.
     */
    public static void reset(ImageEditActivity target) {
        target.croppingView = null;
        target.tvImageDesc = null;
        target.imageView = null;
        target.swIsMain = null;
        target.rlImageText = null;
        target.rlDisplaySort = null;
        target.rlMainPic = null;
        target.customCountAddDeleteView = null;
        target.tvMainPic = null;
        target.layBtnIcon = null;
    }
}
