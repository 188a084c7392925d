/*
 * Binds the three view fields of WelcomeActivity to their layout views and clears them again;
 * inject must run after the content view is set, and reset nulls the same three fields.
 */
package com.dorsarex.ui;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;

public class WelcomeActivity$$ViewInjector
{

	/**
	 * Each lookup is a required one, so a source without one of these ids fails with a message
	 * naming the field.
	 */
	public static void inject(ButterKnife.Finder finder, WelcomeActivity activity, Object source)
	{

		activity.btnFastIn = (com.dorsarex.baseui.MSButton) finder.findRequiredView(source, R.id.btn_fast_in,
				"field 'btnFastIn'");
		activity.btnLogin = (com.dorsarex.baseui.MSButton) finder.findRequiredView(source, R.id.btn_login,
				"field 'btnLogin'");
		activity.layButtons = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.lay_buttons,
				"field 'layButtons'");
	}

	public static void reset(WelcomeActivity activity)
	{
		activity.btnFastIn = null;
		activity.btnLogin = null;
		activity.layButtons = null;
	}
}
