/*
 * Limits an amount field: a leading "." clears the whole text, and once a "." appears after the
 * first character, anything more than two characters after it is cut off.
 */
package com.dorsarex.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 监听输入框中置入的数据，自动两位小数
 */
public class MoneyTextWatcher implements TextWatcher {
	private CharSequence mTemp;
	private boolean mHasMax = false;
	private int mMaxlen = 0;
	private int mSelectionStart;
	private int mSelectionEnd;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		return;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mTemp = s;
		// Uses the first "." found from index 1. For "12.345" the dot is at 2, so mMaxlen is 5 and
		// afterTextChanged trims the text to "12.34".
		if(mTemp.length() > 1){
			for(int i=1;i<mTemp.length();i++){
				if((mTemp.charAt(i)+"").equals(".")){
					mHasMax = true;
					mMaxlen = i + 3;
					break;
				} else {
					// When the text is one character or shorter, the loop does not run and both
					// flags keep their previous values.
					mHasMax = false;
				}
			}
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		mSelectionStart = 0;
		mSelectionEnd = mTemp.toString().length();
		if (mTemp.length() > 0) {
			// A leading dot empties the field.
			if((mTemp.charAt(0)+"").equals(".")){
				s.delete(mSelectionStart, mSelectionEnd);
			}
			if(mHasMax){
				if(mTemp.length() > mMaxlen){
					s.delete(mMaxlen, mSelectionEnd);
				}
			}
		}
	}
}
