/*
 * Builds an HMAC-SHA1 request signature from a URL, key-sorted parameters and an optional JSON
 * body, and holds the app key and secret for each environment. setSignKeys must run before
 * getSecret or getAppKey, which both read the stored copy. sign takes its secret as an argument
 * and reads no shared state.
 */
package com.dorsarex.security.sign;

import com.dorsarex.api.constants.EnvModeEnum;
import com.dorsarex.security.util.HexUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MSSign {
	
	public static final String SEPERATOR = "&";
	
	/**
	 * Static and shared by all callers. It stays null until setSignKeys runs, so either getter
	 * throws NullPointerException before then.
	 */
	private static SignKeys mSignKeys;
	
	public static void setSignKeys(SignKeys signKeys) {
		// Stores a copy rather than the caller's instance.
		mSignKeys = new SignKeys(signKeys);
	}
	
	public static String getSecret(EnvModeEnum modeEnum) {
		// Only TEST selects the debug pair; every other mode, including null, gets the release
		// pair.
		if (modeEnum == EnvModeEnum.TEST) {
			return mSignKeys.getKeyPairForDebug().getSecret();
		} else {
			return mSignKeys.getKeyPairForRelease().getSecret();
		}
	}
	
	public static String getAppKey(EnvModeEnum modeEnum) {
		if (modeEnum == EnvModeEnum.TEST) {
			return mSignKeys.getKeyPairForDebug().getAppKey();
		} else {
			return mSignKeys.getKeyPairForRelease().getAppKey();
		}
	}
	
	/**
	 * 计算签名
	 * 
	 * @param url
	 *            签名串的开头部分
	 * @param method
	 *            不参与签名计算
	 * @param queryParams
	 *            参与签名的参数，可以为null
	 * @param formParams
	 *            参与签名的参数，可以为null；与queryParams合并后按键排序
	 * @param jsonString
	 *            不为null时追加到签名串末尾
	 * @param secret
	 *            签名用的HMAC-SHA1 Key
	 * @return 十六进制签名串
	 */	
	public static String sign(String url, String method,
			Map<String, String> queryParams,
			Map<String, String> formParams, String jsonString, String secret) {

		// TreeMap orders keys by natural String order. Because form params are put second, a key
		// present in both maps keeps the form value.
		TreeMap<String, String> paramMap = new TreeMap<String, String>();

		if (queryParams != null && queryParams.size() > 0) {
			paramMap.putAll(queryParams);
		}

		if (formParams != null && formParams.size() > 0) {
			paramMap.putAll(formParams);
		}

		StringBuilder sb = new StringBuilder(128);

		sb.append(url);

		// For url "/a", params {b=2, a=1} and json "{}", the signed text is "/a&a=1&b=2&{}". A
		// null value is appended as the text null.
		for (Map.Entry<String, String> entry : paramMap.entrySet()) {
			sb.append(SEPERATOR).append(entry.getKey()).append("=").append(entry.getValue());
		}

		if (jsonString != null) {
			sb.append(SEPERATOR).append(jsonString);
		}
		
		String signStr = sb.toString();

		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			// Key and message are both UTF-8 encoded. A null secret throws NullPointerException
			// here.
			mac.init(new SecretKeySpec(secret.getBytes("utf-8"), "HmacSHA1"));
			byte[] signedBytes = mac.doFinal(signStr.getBytes("utf-8"));
			return HexUtil.byte2HexStr(signedBytes);
		} catch (UnsupportedEncodingException e) {
			// Checked failures are rethrown unchecked, so callers see no declared exception.
			throw new RuntimeException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
			throw new RuntimeException(e);
		}
	}
}
