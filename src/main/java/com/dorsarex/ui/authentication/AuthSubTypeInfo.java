/*
 * Detail of one authentication record. It holds the type and status codes, edit and delete
 * permissions, and one nested section per kind: identity, kitchen and health. getAuthSubType and
 * getAuthStatusEnum convert the codes, and both fall back to NONE and NOT_SUMBIT.
 */
package com.dorsarex.ui.authentication;

public class AuthSubTypeInfo {
	/**
	 * 1寻荟 2寻味寻荟
	 */
	public Integer partnerType;
	/**
	 * 店铺公司主键id
	 */
	public Long shopIdentificateId;
	/**
	 * 2 真实性认证、3厨房认证
	 */
	public Integer identificateType;
	/**
	 * 统一状态
	 */
	public Integer status;
	/**
	 * App提交建议
	 */
	public String appComment;
	/**
	 * 能否修改
	 */
	public boolean canModify;
	/**
	 * 能否删除
	 */
	public boolean canDelete;
	/**
	 * 真实性验证
	 */
	public AuthRealNameInfo verifiedInfo;

	/**
	 * 厨房
	 */
	public AuthPlaceInfo areaInfo;

	public AuthHealthInfo healthInfo;

	public AuthSubTypeEnum getAuthSubType() {
		return AuthSubTypeEnum.createWithCode(identificateType);
	}
	
	public AuthStatusEnum getAuthStatusEnum(){
		return AuthStatusEnum.createWithCode(status);
	}
}
