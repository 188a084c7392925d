/*
 * Caps money input at two decimals: onTextChanged finds the first dot after index 0 and sets
 * maxlen two places past it, then afterTextChanged clears text that starts with a dot and trims
 * text beyond maxlen.
 */
package com.dorsarex.ui.util;

import android.text.Editable;
import android.text.TextWatcher;

public class MoneyTextWatcher implements TextWatcher {
	private CharSequence temp;
	private int selectionStart;
	private int selectionEnd;
	private boolean hasMax = false;
	private int maxlen = 0;

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.temp = s;
		if(temp.length() > 1){
			for(int i=1; i<temp.length(); i++){
				if((""+temp.charAt(i)).equals(".")){
					hasMax = true;
					// Example: in "12.345" the dot is at index 2, so maxlen is 5 and the text is
					// trimmed to "12.34".
					maxlen = i+3;
					break;
				}else{
					hasMax = false;
				}
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = 0;
		selectionEnd = temp.toString().length();
		if(temp.length()>0){
			if((""+temp.charAt(0)).equals(".")){
				s.delete(selectionStart, selectionEnd);
			}
			if(hasMax){
				if(temp.length()>maxlen){
					s.delete(maxlen, selectionEnd);
				}
			}
		}
	}

}
