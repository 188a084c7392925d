/*
 * An editable row with a label, an EditText for the value and a unit label. The unit's colour
 * follows the value: the hint colour when the value is empty, black otherwise. Both setValue and
 * the watcher added by acceptPositiveNumberOnly update that colour, and the padding comes from the
 * shared helper in InfoItem1.
 */
package com.dorsarex.baseui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.baseui.R;

/**
 * 可做行编辑。默认左右padding=0；需要左右padding时，调用setPaddingStyle；
 * 
 */
public class InfoItem2 extends LinearLayout {

	// UI references.
	private View mViewRoot;
	private TextView mTvLabel;
	EditText mEtValue;
	TextView mTvUnit;

	public InfoItem2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.info_item_2, this, true);
		mViewRoot = v.findViewById(R.id.root);
		mTvLabel = (TextView) mViewRoot.findViewById(R.id.label);
		mEtValue = (EditText) mViewRoot.findViewById(R.id.value);
		mTvUnit = (TextView) mViewRoot.findViewById(R.id.unit);

		setPaddingStyle(null);
		setValue("");
	}

	public void setPaddingStyle(InfoItem1.PaddingStyle paddingStyle) {
		InfoItem1.setPaddingStyle(getContext(), mViewRoot, paddingStyle);
	}

	public void setLabel(int textRes) {
		mTvLabel.setText(textRes);
	}

	/**
	 * The field is cleared and the text appended; null or empty leaves it blank with the unit in
	 * hint colour.
	 */
	public void setValue(String value) {
		mEtValue.setText("");
		boolean isEmpty;
		if (TextUtils.isEmpty(value)) {
			isEmpty = true;
		} else {
			isEmpty = false;
			mEtValue.append(value);
		}
		mTvUnit.setTextColor(getResources().getColor(getDayTextColor(isEmpty)));
	}

	/**
	 * Returns a colour resource id, which each caller resolves through getResources().getColor.
	 */
	final int getDayTextColor(boolean isEmpty) {
		return isEmpty ? R.color.ms_text_hint : R.color.ms_black;
	}

	public String getValue() {
		return mEtValue.getText().toString();
	}

	public void setValueHint(int textRes) {
		mEtValue.setHint(textRes);
	}

	/**
	 * Sets a numeric input type; each call adds one more watcher.
	 */
	public void acceptPositiveNumberOnly() {
		mEtValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		mEtValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int len = s.length();
				boolean isEmpty = true;
				// A lone 0 is cleared, which runs this watcher again with empty text; values such
				// as 05 or 10 are kept, so only a single 0 is refused.
				if (len != 0) {
					// 单独输入的0会被清空
					if (len == 1 && s.toString().equals("0")) {
						mEtValue.setText("");
					} else {
						isEmpty = false;
					}
				}
				mTvUnit.setTextColor(getResources().getColor(getDayTextColor(isEmpty)));
			}
		});
	}

	/**
	 * Makes the root focusable in touch mode so it can hold focus instead of the EditText; it does
	 * not request focus itself.
	 */
	public void hideCursor() {
		mViewRoot.setFocusable(true);
		mViewRoot.setFocusableInTouchMode(true);
	}
}
