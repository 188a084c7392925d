/*
 * Signs a string with SHA1WithRSA using a Base64-encoded PKCS#8 RSA private key. The content is
 * encoded as UTF-8, and the signature is returned in Base64 without line breaks.
 */
package com.dorsarex.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	private static final String ALGORITHM = "RSA";

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	private static final String DEFAULT_CHARSET = "UTF-8";
	
	/**
	 * 
	 * @param content
	 *            待签名的字符串
	 * @param privateKey
	 *            自己的私钥
	 * @return 签名
	 */
	public static String sign(String content, String privateKey) {
		String charset = DEFAULT_CHARSET;
		String sign = null;
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64.decode(privateKey, Base64.DEFAULT));
			KeyFactory keyf = KeyFactory.getInstance(ALGORITHM);
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = Signature
					.getInstance(SIGN_ALGORITHMS);

			signature.initSign(priKey);
			signature.update(content.getBytes(charset));
			byte[] signed = signature.sign();

			sign = Base64.encodeToString(signed, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a malformed key or an unavailable algorithm, is printed, and
			// the method returns null instead of throwing.
			sign = null;
		}
		return sign;
	}
}
