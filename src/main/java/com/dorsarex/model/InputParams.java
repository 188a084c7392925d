/*
 * Hint and note text for an input field, with minimum and maximum length limits that both start at
 * 0.
 */
package com.dorsarex.model;

public class InputParams {

	public Integer minLength = 0, maxLength = 0;
	public InputParams() {
		inputHint = null;
		inputNote = null;
	}
	public InputParams(String hint , String note) {
		inputHint = hint;
		inputNote = note;
	}
	public String inputHint;
	public String inputNote;
}
