/*
 * Encrypts strings with a ClientEncrypt created on first use from a certificate chosen by the
 * SDK's global environment mode. The helper is a single shared instance that keeps the Context of
 * its first instance call. DecryptHelper holds a separate encryptor chosen by the same rule.
 */
package com.dorsarex.security.util;

import android.content.Context;

import com.dorsarex.api.constants.EnvModeEnum;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.common.util.StringUtils;
import com.dorsarex.security.ClientEncrypt;
import com.dorsarex.security.exception.SecurityEncryptException;

/**
 * 加密助手
 * 
 * 
 */
public class EncryptHelper {

	private static final String PUBLIC_KEY_FILE_PATH = "VerisginTest.cer";

	/**
	 * A shared static encryptor; the certificate chosen at first use stays for the life of the
	 * process.
	 */
	private static ClientEncrypt clientEncrypt;

	private static EncryptHelper instance;
	
	private Context context;

	private synchronized ClientEncrypt getClientEncrypt() throws SecurityEncryptException {
		if (clientEncrypt == null) {
			clientEncrypt = new ClientEncrypt(context, cerFilePath());
		}
		return clientEncrypt;
	}
	
	private String cerFilePath(){
		String publicKeyFilePath = null;
		// Only ONLINE and PREPARE select the online certificate; other modes fall back to the test
		// file.
		if(SDKConfig.getInstance().getGlobalEnvMode() == EnvModeEnum.ONLINE 
			|| SDKConfig.getInstance().getGlobalEnvMode() == EnvModeEnum.PREPARE){
			publicKeyFilePath = "VerisginOnline.cer";
		}else{
			publicKeyFilePath = PUBLIC_KEY_FILE_PATH;
		}
		return publicKeyFilePath;
	}

	/**
	 * 获取单例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static EncryptHelper instance(Context context) {
		if (instance == null) {
			instance = new EncryptHelper(context);
		}

		return instance;
	}

	private EncryptHelper(Context context) {
		this.context = context;
	}

	/**
	 * 加密
	 * 
	 * @param clearString
	 * @return
	 * @throws SecurityEncryptException
	 */
	public String encrypt(String clearString) throws SecurityEncryptException {
		String s = null;
		// Blank input returns null without building the encryptor.
		if (!StringUtils.isBlank(clearString)) {
			s = getClientEncrypt().encrypt(clearString);
		}

		return s;
	}
}
