/*
 * Wraps an EditText and a remaining-count TextView from one inflated layout, and can enforce a
 * maximum length. A call to setMaxInputSize with a positive count shows the counter and attaches a
 * TextWatcher. The watcher cuts over-long text back to the limit, shows a toast when that is
 * enabled, and reports the current text to the listener set by setOnReturnContentListener. It
 * reads mMaxCount, mIsDisplayToast and mListener each time an edit finishes, so those can be
 * changed after it is attached.
 */
package com.dorsarex.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

/**
 * Class Description:自定义的用于有最大输入长度的输入框
 *
 */
public class CustomLimitLengthEditText extends LinearLayout {

	Context mContext = null;
	/**
	 * Zero or less means no limit: no watcher is attached and the counter stays hidden.
	 */
	int mMaxCount = 0;
	boolean mIsDisplayToast = true;
	EditText etValue;
	TextView tvInputMaxLength;
	OnReturnEditTextValueListener mListener;

	public CustomLimitLengthEditText(Context context) {
		this(context, null);
	}

	public CustomLimitLengthEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(getContext()).inflate(
				R.layout.custom_limit_length_edittext, this, true);
		etValue = (EditText) findViewById(R.id.et_editText);
		tvInputMaxLength = (TextView) findViewById(R.id.tv_remaining);
	}

	/**
	 * 获取输入值
	 * 
	 * @return
	 */
	public String getText() {
		return etValue.getText().toString();
	}

	/**
	 * Null is ignored. Clearing and then appending runs the text watcher if one is attached, so
	 * the counter is refreshed and over-long content is cut to the limit.
	 */
	public void setText(CharSequence content) {
		if (content != null) {
			etValue.setText("");
			etValue.append(content);
		}
	}

	public void append(CharSequence content) {
		etValue.append(content);
	}

	public void setMinimumHeight(int height) {
		etValue.setMinimumHeight(height);
	}

	public void setPaddingbottom(int bottom) {
		etValue.setPadding(etValue.getPaddingLeft(), etValue.getPaddingTop(),
				etValue.getPaddingRight(), bottom);
	}

	public void setHint(String hint) {
		etValue.setHint(hint);
	}

	public void setHint(int hintId) {
		etValue.setHint(hintId);
	}

	public void setTextSize(float textSize) {
		etValue.setTextSize(textSize);
	}

	public void setNeedShowToast(boolean isNeed) {
		mIsDisplayToast = isNeed;
	}

	public interface OnReturnEditTextValueListener {
		public void onReturnEditTextValue(String value);
	}

	public void setMaxInputSize(int count) {
		mMaxCount = count;
		if (mMaxCount > 0) { // 有最大输入长度限制，自定义显示
			tvInputMaxLength.setVisibility(View.VISIBLE);
			tvInputMaxLength.setText("" + mMaxCount);
		} else { // 无最大输入长度限制时不显示
			tvInputMaxLength.setVisibility(View.GONE);
			return;
		}

		// 输入的同时显示剩余的输入框字数
		etValue.addTextChangedListener(new TextWatcher() {
			private CharSequence mTemp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mTemp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// mTemp is the text captured in onTextChanged for this same edit. For example,
				// with a limit of 10, pasting 12 characters keeps the first 10 and puts the caret
				// at position 10.
				if (mTemp.length() > mMaxCount) {// 超过最大输入长度，作toast提示
					if (mIsDisplayToast) {
						ContextTools.showToastMessage(
								mContext,
								2,
								String.format(
										mContext.getString(R.string.max_input_prompt),
										"" + mMaxCount));
					}
					String subValue = s.toString().substring(0, mMaxCount);
					// Setting the text here re-enters this watcher; the nested pass sees exactly
					// mMaxCount characters, takes the else branch and sets the counter to 0.
					etValue.setText(subValue);
					etValue.setSelection(mMaxCount);

					if (mListener != null) {
						mListener.onReturnEditTextValue(s.toString().substring(
								0, mMaxCount));
					}
				} else {// 没有超过最大输入范围，实时显示剩余可输入的字数
					// With a limit of 10 and 7 characters entered, the counter shows 3.
					tvInputMaxLength.setText("" + (mMaxCount - mTemp.length()));
					if (mListener != null) {
						// An emptied field is reported as null rather than as an empty string.
						if (mTemp.length() == 0) {
							mListener.onReturnEditTextValue(null);
						} else {
							mListener.onReturnEditTextValue(s.toString());
						}
					}
				}
			}
		});
	}

	public void setOnReturnContentListener(OnReturnEditTextValueListener listener) {
		mListener = listener;
	}
}
