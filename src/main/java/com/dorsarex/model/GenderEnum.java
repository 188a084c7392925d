package com.dorsarex.model;

/**
 * 性别：code 为接口使用的数值，value 为显示的文字。
 */
public enum GenderEnum {

	GENDER_ENUM_FEMALE(0, "女"),
	GENDER_ENUM_MALE(1, "男");

	private int mCode;
	private String mValue;

	private GenderEnum(int code, String value) {
		mCode = code;
		mValue = value;
	}

	public int getCode() {
		return mCode;
	}

	public String getValue() {
		return mValue;
	}
}
