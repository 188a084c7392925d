/*
 * Filters an editable field's text after each change: afterTextChanged first truncates to
 * maxLength when it is non-zero and shows toastStr, then deletes each character the chosen type
 * does not allow. Type 0 keeps ASCII digits, letters and what isChinese accepts; 1 is the same
 * without digits; 2 keeps only ASCII letters and digits; 3 adds space and '&' to type 0; other
 * types keep everything.
 */
package com.dorsarex.ui.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import com.dorsarex.R;
import com.dorsarex.utils.ContextTools;

public class NameTextWatcher implements TextWatcher {
	private int maxLength = 0;
	private Context context = null;
	private int type = 0;
	private String toastStr = null;

	/**
	 * Leaves maxLength and type at 0, so only the type 0 character filter applies.
	 */
	public NameTextWatcher() {
		super();
	}

	public NameTextWatcher(Context context, int maxLength) {
		this.maxLength = maxLength;
		this.context = context;
		// The prompt is built once here; the four-argument constructor instead takes the text as
		// given.
		toastStr = String.format(context.getString(R.string.max_input_prompt), maxLength + "");
	}

	public NameTextWatcher(Context context, int maxLength, int type) {
		this.maxLength = maxLength;
		this.context = context;
		this.type = type;
		toastStr = String.format(context.getResources().getString(R.string.max_input_prompt),
				maxLength + "");
	}

	public NameTextWatcher(Context context, int maxLength, int type, String toastStr) {
		this.maxLength = maxLength;
		this.context = context;
		this.type = type;
		this.toastStr = toastStr;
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
			if (maxLength != 0 && s.toString().length() > maxLength) {
				s.delete(maxLength, s.toString().length());
				ContextTools.showToastMessage(context, 2, toastStr);
			}

			for (int i = 0; i < s.toString().length(); i++) {
				String orignal = s.toString().substring(i, i + 1);
				char charkey = orignal.toCharArray()[0];

				switch (type) {
				case 0:
					if (!(charkey >= '0' && charkey <= '9') && !(charkey >= 'A' && charkey <= 'Z')
							&& !(isChinese(orignal.charAt(0)))
							&& !(charkey >= 'a' && charkey <= 'z')) {
						s.delete(i, i + 1);
						// Steps back so the character that shifted into index i is checked next;
						// with "a#b", deleting '#' moves 'b' to index 1 and i-- makes the loop
						// test it.
						i--;
					}
					break;
				case 1:
					if (!(charkey >= 'A' && charkey <= 'Z') && !(isChinese(orignal.charAt(0)))
							&& !(charkey >= 'a' && charkey <= 'z')) {
						s.delete(i, i + 1);
						i--;
					}
					break;
				case 2:
					if (!(charkey >= '0' && charkey <= '9') && !(charkey >= 'A' && charkey <= 'Z')
							&& !(charkey >= 'a' && charkey <= 'z')) {
						s.delete(i, i + 1);
						i--;
					}
					break;
				case 3:
					if (!(charkey >= '0' && charkey <= '9') && !(charkey >= 'A' && charkey <= 'Z')
							&& !(isChinese(orignal.charAt(0)))
							&& !(charkey >= 'a' && charkey <= 'z')
							&& !(specialSign(orignal.charAt(0)))) {
						s.delete(i, i + 1);
						i--;
					}
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {

		}
	}

	public boolean specialSign(char mChar) {
		String cha = mChar + "";
		if (cha.equals(" ") || cha.equals("&")) {
			return true;
		}

		return false;
	}

	/**
	 * Accepts characters from the listed CJK, general punctuation and fullwidth blocks, except the
	 * fullwidth comma, question and exclamation marks and the ideographic full stop, so fullwidth
	 * Latin letters and general punctuation dashes also pass.
	 */
	public boolean isChinese(char c) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
		String cha = c + "";
		if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS // 中文字符
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
			if (cha.equals("，") || cha.equals("。") || cha.equals("？") || cha.equals("！")) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

}
