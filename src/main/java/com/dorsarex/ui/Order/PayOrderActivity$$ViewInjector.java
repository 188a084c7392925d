/*
 * Binds each view field of PayOrderActivity to its layout view by id through ButterKnife, and
 * clears those fields again. inject fills the action bar views, the amount views, the channel
 * container, the confirm button, and the voice verification panel with its input, countdown,
 * submit and cancel controls. Every lookup is required, so an id missing from the layout fails
 * inside the finder with a message that names the field. reset nulls the same fields so the views
 * are no longer held by the activity.
 */
package com.dorsarex.ui.Order;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSEditText;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.widget.CountdownButton;

public class PayOrderActivity$$ViewInjector
{
    /**
     * ButterKnife.inject(this) in onCreate reaches this right after setContentView, so source is
     * the activity itself. Each cast must match the view type in the layout, and every field that
     * initUI and onResume use must already be set here.
     */
    public static void inject(ButterKnife.Finder finder, PayOrderActivity activity, Object source)
    {
        activity.actionbarBtnBack = ((ImageButton)finder.findRequiredView(source, R.id.actionbar_btn_back, "field 'actionbarBtnBack'"));
        activity.actionBarDivide = finder.findRequiredView(source, R.id.action_bar_divide, "field 'actionBarDivide'");
        activity.actionbarTvTitle = ((MSTextView)finder.findRequiredView(source, R.id.actionbar_tv_title, "field 'actionbarTvTitle'"));
        activity.actionbarRightTextBtn = ((MSTextView)finder.findRequiredView(source, R.id.actionbar_right_text_btn, "field 'actionbarRightTextBtn'"));
        activity.actionbarRightImageBtn = ((ImageButton)finder.findRequiredView(source, R.id.actionbar_right_image_btn, "field 'actionbarRightImageBtn'"));
        activity.actionbarLeftImageBtn = ((ImageButton)finder.findRequiredView(source, R.id.actionbar_left_image_btn, "field 'actionbarLeftImageBtn'"));
        activity.actionBarBottomDivide = finder.findRequiredView(source, R.id.action_bar_bottom_divide, "field 'actionBarBottomDivide'");
        activity.imvPayableMoney = ((ImageView)finder.findRequiredView(source, R.id.imv_payable_money, "field 'imvPayableMoney'"));
        activity.tvPayableMoney = ((MSTextView)finder.findRequiredView(source, R.id.tv_payable_money, "field 'tvPayableMoney'"));
        activity.layPayChannels = ((LinearLayout)finder.findRequiredView(source, R.id.lay_pay_channels, "field 'layPayChannels'"));
        activity.btnConform = ((MSButton)finder.findRequiredView(source, R.id.btn_conform, "field 'btnConform'"));
        activity.etInputText = ((MSEditText)finder.findRequiredView(source, R.id.et_input_text, "field 'etInputText'"));
        activity.btnCountDown = ((CountdownButton)finder.findRequiredView(source, R.id.btn_count_down, "field 'btnCountDown'"));
        activity.btnSubmit = ((MSButton)finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'"));
        activity.btnCancel = ((MSButton)finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'"));
        activity.layVoiceVerification = ((FrameLayout)finder.findRequiredView(source, R.id.lay_voice_verification, "field 'layVoiceVerification'"));
    }

    /**
     * Clears exactly the fields that inject sets, so a view field added to one method needs the
     * same entry in the other.
     */
    public static void reset(PayOrderActivity activity)
    {
        activity.actionbarBtnBack = null;
        activity.actionBarDivide = null;
        activity.actionbarTvTitle = null;
        activity.actionbarRightTextBtn = null;
        activity.actionbarRightImageBtn = null;
        activity.actionbarLeftImageBtn = null;
        activity.actionBarBottomDivide = null;
        activity.imvPayableMoney = null;
        activity.tvPayableMoney = null;
        activity.layPayChannels = null;
        activity.btnConform = null;
        activity.etInputText = null;
        activity.btnCountDown = null;
        activity.btnSubmit = null;
        activity.btnCancel = null;
        activity.layVoiceVerification = null;
    }
}
