/*
 * A row that displays one authentication notice string. The constructor inflates the layout
 * straight into this LinearLayout and caches its value TextView for setValue.
 */
package com.dorsarex.ui.authentication;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;

public class AuthDiscribeView extends LinearLayout {
	private TextView mTvValue;

	public AuthDiscribeView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View myView = LayoutInflater.from(context).inflate(R.layout.layout_auth_discribe, this, true);
		mTvValue = (TextView) myView.findViewById(R.id.value);
	}

	public void setValue(String value) {
		// The text is parsed as HTML, so markup in a notice string is rendered rather than shown
		// literally.
		mTvValue.setText(Html.fromHtml(value));
	}
}
