/*
 * Decrypts strings through a ClientEncrypt built on first use. Its certificate file depends on the
 * SDK's global environment mode at that moment. The helper is a single shared instance that keeps
 * the first Context it receives.
 */
package com.dorsarex.security.util;

import android.content.Context;

import com.dorsarex.api.constants.EnvModeEnum;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.common.util.StringUtils;
import com.dorsarex.security.ClientEncrypt;
import com.dorsarex.security.exception.SecurityEncryptException;

/**
 * 解密助手
 *
 */
public class DecryptHelper {
	/**
	 * Static and created once, so a later change of environment mode does not switch certificates.
	 */
	private static ClientEncrypt clientEncrypt;
	private Context context;
	private static DecryptHelper instance;

	/**
	 * 获取单例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static DecryptHelper instance(Context context) {
		if (instance == null) {
			instance = new DecryptHelper(context);
		}

		return instance;
	}

	private DecryptHelper(Context context) {
		this.context = context;
	}

	private synchronized ClientEncrypt getClientEncrypt()
			throws SecurityEncryptException {
		if (clientEncrypt == null) {
			clientEncrypt = new ClientEncrypt(context, cerFilePath());
		}
		return clientEncrypt;
	}

	private String cerFilePath() {
		String publicKeyFilePath = null;
		// ONLINE and PREPARE use the online certificate; every other mode uses the test one.
		if (SDKConfig.getInstance().getGlobalEnvMode() == EnvModeEnum.ONLINE
			|| SDKConfig.getInstance().getGlobalEnvMode() == EnvModeEnum.PREPARE) {
			publicKeyFilePath = "VerisginOnline.cer";
		} else {
			publicKeyFilePath = "VerisginTest.cer";
		}
		return publicKeyFilePath;
	}

	/**
	 * 解密
	 * 
	 * @param secString
	 * @return
	 * @throws SecurityEncryptException
	 */
	public String decrypt(String secString) throws SecurityEncryptException {
		String s = null;
		// Input that StringUtils.isBlank accepts returns null and does not create the encryptor.
		if (!StringUtils.isBlank(secString)) {
			s = getClientEncrypt().decrypt(secString);
		}
		return s;
	}

}
