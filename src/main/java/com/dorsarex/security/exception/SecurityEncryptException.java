package com.dorsarex.security.exception;

/**
 * 安全加密异常类
 *
 */
public class SecurityEncryptException extends Exception {
	
	
	/**
	 * Fixed so the serialized form stays compatible across builds.
	 */
	private static final long serialVersionUID = -6053817844679185438L;

	/**
	 * @param detailMessage 异常的短描述消息
	 */
	public SecurityEncryptException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 *  
	 * @param detailMessage 异常的短描述消息
	 * @param throwable 引起该异常的原因
	 */
	public SecurityEncryptException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
