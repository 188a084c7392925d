/*
 * Maps a numeric authentication status to a constant that carries the colour resource used for its
 * status text.
 */
package com.dorsarex.ui.authentication;

import com.dorsarex.R;

public enum AuthStatusEnum {
	NOT_SUMBIT(0, R.color.ms_gray), UNDER_REVIEW(1, R.color.ms_gray), AUDIT_THROUGH(2, R.color.ms_green2), AUDIT_NOT_PASS(3, R.color.ms_red), NOT_SIGNED(4, R.color.ms_gray), IS_SIGNED(
			5, R.color.ms_green), HEALTH_CERTIFICATE_EXPIRED(6, R.color.ms_red);

	private int mStatus; // 0 未认证 1审核中 2 已认证 3未通过 4未签约 5已签约 6健康证过期
	private int mClrResId; // 字串颜色Resources ID

	private AuthStatusEnum(int status, int clrResId) {
		mStatus = status;
		// A colour argument of -1 falls back to the hint text colour. No constant above passes -1.
		mClrResId = clrResId == -1 ? R.color.ms_text_hint : clrResId;
	}

	/**
	 * Constants are scanned in declaration order. A null or unknown code gives NOT_SUMBIT, so 6
	 * gives HEALTH_CERTIFICATE_EXPIRED (red) and 9 gives NOT_SUMBIT (gray).
	 */
	public static AuthStatusEnum createWithCode(Integer status) {
		if (null != status) {
			for (AuthStatusEnum val : AuthStatusEnum.values()) {
				if (val.mStatus == status) {
					return val;
				}
			}
		}
		return NOT_SUMBIT;
	}

	public int getClrResId() {
		return mClrResId;
	}
}
