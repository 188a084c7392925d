/*
 * Health-check data: the record id, an example image URL, the uploaded images and the last check
 * time.
 */
package com.dorsarex.ui.authentication;

import com.dorsarex.baseui.model.RemoteImageItem;

import java.util.List;

public class AuthHealthInfo {
	/**
	 * 主键id
	 */
	public Long verifyId;
	/**
	 * 验证例图
	 */
	public String healthExampleUrl;
	/**
	 * 验证图列表
	 */
	public List<RemoteImageItem> attachmentList;
	/**
	 * 上次检查时间
	 */
	public String checkTime;
}
