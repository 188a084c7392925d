/*
 * Wraps an inflated row holding a label, a count, an arrow icon, a toggle button and a divider
 * line. setChecked only swaps the arrow drawable and never changes tButton's state. The public
 * tButton and viewLine let callers handle the toggle and divider directly.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorsarex.R;

public class CustomToggleButtonView extends RelativeLayout {
	ImageView imvToggleButtonArrow;
	TextView tvToggleButtonType;
	TextView tvCount;
	/**
	 * Public so callers can read or set the toggle and attach listeners; this class never reads
	 * it.
	 */
	public ToggleButton tButton;
	public View viewLine;

	public CustomToggleButtonView(Context context) {
		this(context, null);
	}

	public CustomToggleButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.custom_toggle_button,
				this, true);

		imvToggleButtonArrow = (ImageView) findViewById(R.id.imv_toggle_button_arrow);
		tvToggleButtonType = (TextView) findViewById(R.id.tv_toggle_button_type);
		tvCount = (TextView) findViewById(R.id.tv_toggle_button_count);
		tButton = (ToggleButton) findViewById(R.id.toggle_button);
		viewLine = (View) findViewById(R.id.view_toggle_button_line);
	}

	/**
	 * The Boolean is unboxed in the test, so passing null throws a NullPointerException.
	 */
	public void setChecked(Boolean isChecked) {
		if (isChecked) {
			imvToggleButtonArrow
					.setBackgroundResource(R.drawable.toggle_button_up_green);
		} else {
			imvToggleButtonArrow
					.setBackgroundResource(R.drawable.toggle_button_down);
		}
	}

	public void setCount(int count) {
		// Concatenating with an empty string turns the int into its decimal text.
		tvCount.setText(count + "");
	}

	public void setText(String text) {
		tvToggleButtonType.setText(text);
	}

	public void hiddenLine() {
		viewLine.setVisibility(View.GONE);
	}

	/**
	 * Returns the label text set through setText, not the count.
	 */
	public CharSequence getText() {
		return tvToggleButtonType.getText();
	}
}
