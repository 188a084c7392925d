/*
 * Text input box paired with a label that counts the characters left before a limit.
 * setMaxInputSize sets the limit and attaches a watcher. Over-long text is cut to the limit with a
 * toast; otherwise the remaining count is updated. Either way, the text and the position set by
 * setPosition are reported to the listener. Without a positive limit, no watcher exists and the
 * listener is never called.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

public class CustomEvaluationView extends LinearLayout {

	CustomEvaluationViewListener mOnReturnContentListener;

	public EditText etValue;
	public TextView tvInputMaxLength;
	public Context mContext = null;
	public int maxCount = 0;
	/**
	 * Position tag passed back unchanged in every listener callback.
	 */
	public int index = 0;

	public interface CustomEvaluationViewListener {
		public void onCustomEvaluationView(int index, String str);
	}

	public void setCustomEvaViewListener(CustomEvaluationViewListener listener) {
		mOnReturnContentListener = listener;
	}

	public CustomEvaluationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		LayoutInflater.from(getContext()).inflate(
				R.layout.custom_evaluation_view, this, true);

		etValue = (EditText) findViewById(R.id.ui_et_aafm_advise);
		tvInputMaxLength = (TextView) findViewById(R.id.ui_tv_aafm_remaining);
	}

	public CustomEvaluationView(Context context) {
		this(context, null);
	}

	public void setText(final String value) {
		etValue.setText(value);
	}

	public void setTextSize(int value) {
		etValue.setTextSize(value);
	}

	public String getText() {
		return etValue.getText().toString();
	}

	public void setHint(String value) {
		etValue.setHint(value);
	}

	public void setPosition(int index) {
		this.index = index;
	}

	public void setBackgroundResource(int resId) {
		etValue.setBackgroundResource(resId);
	}

	/**
	 * crx is in dp and is converted to pixels. The label must sit inside a RelativeLayout or the
	 * cast fails. The existing params are changed in place, so the margin takes effect when the
	 * view is next laid out.
	 */
	public void setRemainingViewTopMargin(final int crx) {
		RelativeLayout.LayoutParams locLP = (RelativeLayout.LayoutParams) tvInputMaxLength.getLayoutParams();
		locLP.topMargin = ContextTools.dip2px(mContext, crx);
	}

	/**
	 * A max of zero or less stores maxCount but adds no watcher, leaving input unlimited. Each
	 * call with a positive max adds a further watcher, and every watcher reads the shared maxCount
	 * field.
	 */
	public void setMaxInputSize(final int max) {

		maxCount = max;
		if (maxCount > 0) {
			tvInputMaxLength.setText("" + maxCount);

			etValue.addTextChangedListener(new TextWatcher() {
				private CharSequence mTemp;

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// The latest text is kept here so that afterTextChanged can measure its
					// length.
					mTemp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// With maxCount 10 and 12 characters entered, the code shows a toast, keeps
					// the first 10 characters, moves the cursor to the end and reports them. The
					// setText call re-enters this watcher with length 10, which takes the else
					// branch, sets the label to 0 and reports the same text again.
					if (mTemp.length() > maxCount) {
						ContextTools
								.showToastMessage(
										mContext,
										2,
										String.format(
												mContext.getString(R.string.max_input_prompt),
												"" + maxCount));
						etValue.setText(s.toString().substring(0, maxCount));
						etValue.setSelection(maxCount);

						if (mOnReturnContentListener != null) {
							mOnReturnContentListener
									.onCustomEvaluationView(
											index,
											s.toString().substring(0,
													maxCount));
						}
					} else {
						// The remaining count is the limit minus the current length, for example
						// 10 - 4 = 6.
						tvInputMaxLength.setText(""
								+ (maxCount - mTemp.length()));

						if (mOnReturnContentListener != null) {
							mOnReturnContentListener.onCustomEvaluationView(
									index, s.toString());
						}
					}
				}
			});
		}
	}
}
