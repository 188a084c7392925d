/*
 * Enforces a maximum text length on an editable field by cutting off any extra characters after
 * each edit and showing a toast message.
 */
package com.dorsarex.ui.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.dorsarex.utils.ContextTools;

/**
 * 输入监听器。控制输入内容的长度。  
 */
public class InputLengthTextWatcher implements TextWatcher {
	/**
	 * Zero, as left by the no-argument constructor, turns the limit off.
	 */
	private int maxLength = 0;
	private Context context = null;
	String toastStr = null;

	public InputLengthTextWatcher() {
	}

	public InputLengthTextWatcher(Context context, int maxLength) {
		this.maxLength = maxLength;
		this.context = context;
		this.toastStr = "最多只能输入" + maxLength + "位";
	}

	public InputLengthTextWatcher(Context context, int maxLength, String toast) {
		this.maxLength = maxLength;
		this.context = context;
		this.toastStr = toast;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			// With a limit of 10 and 13 characters pasted, characters 10 to 13 are deleted. That
			// deletion fires this method again, and the length now passes, so the toast shows
			// once. Exceptions are swallowed.
			if (maxLength != 0 && s.toString().length() > maxLength) {
				s.delete(maxLength, s.toString().length());
				ContextTools.showToastMessage(context, 2, toastStr);
			}
		} catch (Exception e) {
			
		}
	}
}
