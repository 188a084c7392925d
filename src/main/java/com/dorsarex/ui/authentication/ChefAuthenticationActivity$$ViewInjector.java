/*
 * Binds the views of ChefAuthenticationActivity. inject looks up each of the five views by id
 * through the finder and casts it to its field type. findRequiredView fails with the given
 * description when an id is missing from the source, so the binding fails early instead of leaving
 * a null field. reset clears all five fields, so the views can be released after use.
 */
package com.dorsarex.ui.authentication;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.FormNormal;

/**
 * Class used by ButterKnife to inject Views.
 */
public class ChefAuthenticationActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final ChefAuthenticationActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.fn_true_name_auth, "field 'fnTrueNameAuth'");
		target.fnTrueNameAuth = (FormNormal) view;
		view = finder.findRequiredView(source, R.id.fn_place_facilities_auth, "field 'fnPlaceFacilitiesAuth'");
		target.fnPlaceFacilitiesAuth = (FormNormal) view;
		view = finder.findRequiredView(source, R.id.fn_food_safety_auth, "field 'fnFoodSafetyAuth'");
		target.fnFoodSafetyAuth = (FormNormal) view;
		view = finder.findRequiredView(source, R.id.fn_producer_auth, "field 'fnProducerAuth'");
		target.fnProducerAuth = (FormNormal) view;
		view = finder.findRequiredView(source, R.id.lay_tip_list, "field 'layTipList'");
		target.layTipList = (LinearLayout) view;
	}

	public static void reset(ChefAuthenticationActivity target) {
		target.fnTrueNameAuth = null;
		target.fnPlaceFacilitiesAuth = null;
		target.fnFoodSafetyAuth = null;
		target.fnProducerAuth = null;
		target.layTipList = null;
	}
}
