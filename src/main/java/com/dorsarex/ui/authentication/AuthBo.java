package com.dorsarex.ui.authentication;

public class AuthBo {
	public Long shopIdentificateId; // 厨师认证流程id
	public Integer identificateStatus; // 0 未认证 1审核中 2 已认证 3未通过 4未签约 5已签约
	public Integer identificateType; // 认证类型
	public String identificateName; // 认证名 真实性，生产经营场所，食品安全协议，生产者认证（产地）
	public String identificateStatusName; // 认证状态名
	public String name;

	/**
	 * 获取认证状态字串颜色配置
	 */
	public int getClrResId() {
		// A null or unknown status falls back to NOT_SUMBIT, so this always returns a color
		// resource.
		AuthStatusEnum authStatusEnum = AuthStatusEnum.createWithCode(identificateStatus);
		return authStatusEnum.getClrResId();
	}

	/**
	 * 获取认证类型
	 */
	public AuthSubTypeEnum getAuthSubTyp() {
		// Null or unmatched type codes give NONE.
		return AuthSubTypeEnum.createWithCode(identificateType);
	}
}
