/*
 * A single-method contract by which an object reports whether its own data is valid.
 */
package com.dorsarex.common.util;

/**
 * 
 * 可以在对象里添加该方法判断数据是否有效
 * 使用在调用请求接口方法时，不在发起请求前判断而是由MsSdkRequestManager或者httpClient中实现
 */
public interface VerifyObject {
	boolean isObjectValid();
}
