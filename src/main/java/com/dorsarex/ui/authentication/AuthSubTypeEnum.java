/*
 * Maps a numeric authentication type to a constant. A null or unknown code gives NONE, so 3 gives
 * PLACE and 7 gives NONE.
 */
package com.dorsarex.ui.authentication;

public enum AuthSubTypeEnum {
	NONE(-1), REAL_NAME(2), PLACE(3), COMMITMENT(4);

	private int mType; // 认证类型

	private AuthSubTypeEnum(int type) {
		mType = type;
	}

	public static AuthSubTypeEnum createWithCode(Integer type) {
		if (null != type) {
			for (AuthSubTypeEnum val : AuthSubTypeEnum.values()) {
				if (val.mType == type) {
					return val;
				}
			}
		}
		return NONE;
	}

	public int getmType() {
		return mType;
	}

}
