package com.dorsarex.model.MimeModel;

/**
 * 
 * @see 1、个人信息接口-个人信息编辑接口，个人信息编辑枚举
 * 
 */
public enum UserInfoEnum {
	/**
	 * The constants carry no code value. Reordering them changes ordinal(), so append new ones at
	 * the end.
	 */
	USER_INFO_ENUM_NICK_NAME, // 昵称
	USER_INFO_ENUM_GENDER; // 性别
}
