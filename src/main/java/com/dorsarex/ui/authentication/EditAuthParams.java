/*
 * Sent as JSON to edit screens. nativeEditAuthEnum defaults to REG_USER, and the other fields
 * start null.
 */
package com.dorsarex.ui.authentication;

public class EditAuthParams {

	public NativeEditAuthEnum nativeEditAuthEnum = NativeEditAuthEnum.REG_USER;

	/**
	 * 标题
	 */
	public String title;
	/**
	 * 认证信息 id
	 */
	public Long shopIdentificateId;
}
