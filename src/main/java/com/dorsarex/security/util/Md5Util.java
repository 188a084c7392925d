/*
 * Computes the MD5 digest of a string and returns it as hex text through HexUtil, or returns null
 * for null input.
 */
package com.dorsarex.security.util;

import com.dorsarex.common.util.log.MsSdkLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5工具类
 * 
 *
 */
public class Md5Util {
	private static final String TAG = "ApiSDK.Md5Util";

	/**
	 * 计算MD5摘要
	 * 
	 * @param s 输入字符串
	 * @return 十六进制的MD5摘要，输入为null时返回null
	 * @throws NoSuchAlgorithmException 异常
	 */
	public static String getMd5(String s) throws NoSuchAlgorithmException {
		String result = null;
		if (s != null) {
			MessageDigest digest = null;
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				// The failure is logged and then rethrown unchanged to the caller.
				MsSdkLog.w(TAG, "get MD5 Digest failed.", e);
				throw e;
			}
			if (digest != null) {
				digest.reset();
				// getBytes() uses the platform default charset, so how non-ASCII input hashes
				// depends on that charset.
				digest.update(s.getBytes());
				result = HexUtil.byte2HexStr(digest.digest());
			}
		}
		return result;
	}
}
