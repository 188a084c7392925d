package com.dorsarex.security;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * 基于口令的加解密(PBE)
 */
public class PBECode {

	private static final String ALGORITHM = "PBEWithMD5AndDES";

	/**
	 * 迭代次数
	 */
	private static final int ITERATION_COUNT = 100;

	/**
	 * 盐长度, PBEWithMD5AndDES 要求 8 字节
	 */
	private static final int SALT_LENGTH = 8;

	private static Key toKey(String password) throws Exception {
		PBEKeySpec keySpec = new PBEKeySpec(password.toCharArray());
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		return keyFactory.generateSecret(keySpec);
	}

	private static byte[] doFinal(int mode, byte[] data, String password, byte[] salt) throws Exception {
		Key key = toKey(password);
		// 取盐的前 8 字节(不足时补 0)
		PBEParameterSpec paramSpec = new PBEParameterSpec(Arrays.copyOf(salt, SALT_LENGTH), ITERATION_COUNT);
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(mode, key, paramSpec);
		return cipher.doFinal(data);
	}

	/**
	 * 加密
	 *
	 * @param data     明文
	 * @param password 口令
	 * @param salt     盐
	 * @return 密文
	 */
	public static byte[] encrypt(byte[] data, String password, byte[] salt) throws Exception {
		return doFinal(Cipher.ENCRYPT_MODE, data, password, salt);
	}

	/**
	 * 解密
	 *
	 * @param data     密文
	 * @param password 口令
	 * @param salt     盐
	 * @return 明文
	 */
	public static byte[] decrypt(byte[] data, String password, byte[] salt) throws Exception {
		return doFinal(Cipher.DECRYPT_MODE, data, password, salt);
	}
}
