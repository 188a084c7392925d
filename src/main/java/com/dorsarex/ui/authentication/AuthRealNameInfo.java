/*
 * Identity authentication data: the record id, the real name, the ID card number, an example image
 * URL and the uploaded images.
 */
package com.dorsarex.ui.authentication;

import com.dorsarex.baseui.model.RemoteImageItem;

import java.util.List;

public class AuthRealNameInfo {
	/**
	 * 主键id
	 */
	public Long verifyId;
	/**
	 * 姓名
	 */
	public String realName;
	/**
	 * 身份证号
	 */
	public String idCard;
	/**
	 * 验证例图
	 */
	public String verifiedExampleUrl;
	/**
	 * 验证图列表
	 */
	public List<RemoteImageItem> attachmentList;
}
