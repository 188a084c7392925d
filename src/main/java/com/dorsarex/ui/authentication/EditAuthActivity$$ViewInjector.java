/*
 * Binds fourteen views of the edit-authentication screen to the activity's fields, and clears
 * those fields again. inject must run after the layout is set, because each lookup searches source
 * by resource id. reset undoes inject by nulling every field that inject set, so the two lists
 * must be kept in step whenever a field is added or removed.
 */
package com.dorsarex.ui.authentication;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSEditText;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.widget.FormNormal;
import com.dorsarex.baseui.widget.ImageEditContainer;
import com.dorsarex.widget.CustomMessagePromptView;

public class EditAuthActivity$$ViewInjector {
  /**
   * Each lookup uses ButterKnife's findRequiredView, which fails instead of returning null when
   * the id is absent; the quoted text names the field in that failure. Each cast assumes the
   * layout declares that exact widget class, and a mismatch throws ClassCastException during
   * injection.
   */
  public static void inject(ButterKnife.Finder finder, final EditAuthActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_true_name, "field 'etTrueName'");
    target.etTrueName = (MSEditText) view;
    view = finder.findRequiredView(source, R.id.et_id_card_number, "field 'etIdCardNumber'");
    target.etIdCardNumber = (MSEditText) view;
    view = finder.findRequiredView(source, R.id.tv_check_the_case_id_card, "field 'tvCheckTheCaseIdCard'");
    target.tvCheckTheCaseIdCard = (MSTextView) view;
    view = finder.findRequiredView(source, R.id.lay_image0, "field 'layImage0'");
    target.layImage0 = (ImageEditContainer) view;
    view = finder.findRequiredView(source, R.id.lay_image1, "field 'layImage1'");
    target.layImage1 = (ImageEditContainer) view;
    view = finder.findRequiredView(source, R.id.lay_image2, "field 'layImage2'");
    target.layImage2 = (ImageEditContainer) view;
    view = finder.findRequiredView(source, R.id.fn_exam_time, "field 'fnExamTime'");
    target.fnExamTime = (FormNormal) view;
    view = finder.findRequiredView(source, R.id.tv_check_the_case_health, "field 'tvCheckTheCaseHealth'");
    target.tvCheckTheCaseHealth = (MSTextView) view;
    view = finder.findRequiredView(source, R.id.lay_image3, "field 'layImage3'");
    target.layImage3 = (ImageEditContainer) view;
    view = finder.findRequiredView(source, R.id.lay_image4, "field 'layImage4'");
    target.layImage4 = (ImageEditContainer) view;
    view = finder.findRequiredView(source, R.id.lay_image5, "field 'layImage5'");
    target.layImage5 = (ImageEditContainer) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = (MSButton) view;
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
    target.btnDelete = (MSButton) view;
    view = finder.findRequiredView(source, R.id.lay_message, "field 'layMessage'");
    target.layMessage = (CustomMessagePromptView) view;
  }

  /**
   * Drops every reference inject set so the views are no longer held through these fields. It does
   * not detach listeners or change the views themselves.
   */
  public static void reset(EditAuthActivity target) {
    target.etTrueName = null;
    target.etIdCardNumber = null;
    target.tvCheckTheCaseIdCard = null;
    target.layImage0 = null;
    target.layImage1 = null;
    target.layImage2 = null;
    target.fnExamTime = null;
    target.tvCheckTheCaseHealth = null;
    target.layImage3 = null;
    target.layImage4 = null;
    target.layImage5 = null;
    target.btnSubmit = null;
    target.btnDelete = null;
    target.layMessage = null;
  }
}
