package com.dorsarex.security.util.rsa;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;

/**
 * RSA加解密工具类
 */
public class RSAEncryptUtil {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	/**
	 * PKCS1 填充占用的字节数
	 */
	private static final int PADDING_LENGTH = 11;

	/**
	 * 从X.509证书中加载RSA公钥
	 *
	 * @param in 证书输入流
	 * @return RSA公钥
	 * @throws IOException 证书读取或解析失败
	 */
	public static RSAPublicKey loadPublicKey(InputStream in) throws IOException {
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			Certificate certificate = factory.generateCertificate(in);
			PublicKey publicKey = certificate.getPublicKey();
			if (!(publicKey instanceof RSAPublicKey)) {
				throw new IOException("证书中的公钥不是RSA公钥");
			}
			return (RSAPublicKey) publicKey;
		} catch (CertificateException e) {
			throw new IOException("证书解析失败", e);
		}
	}

	/**
	 * 公钥加密
	 *
	 * @return 密文, 失败返回null
	 */
	public static byte[] encrypt(RSAPublicKey publicKey, byte[] data) {
		int keyLength = (publicKey.getModulus().bitLength() + 7) / 8;
		return doFinal(Cipher.ENCRYPT_MODE, publicKey, data, keyLength - PADDING_LENGTH);
	}

	/**
	 * 公钥解密
	 *
	 * @return 明文, 失败返回null
	 */
	public static byte[] decrypt(RSAPublicKey publicKey, byte[] data) {
		int keyLength = (publicKey.getModulus().bitLength() + 7) / 8;
		return doFinal(Cipher.DECRYPT_MODE, publicKey, data, keyLength);
	}

	/**
	 * 按块加解密
	 */
	private static byte[] doFinal(int mode, Key key, byte[] data, int blockSize) {
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(mode, key);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int offset = 0; offset < data.length; offset += blockSize) {
				int len = Math.min(blockSize, data.length - offset);
				out.write(cipher.doFinal(data, offset, len));
			}
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 静默关闭输入流, 允许传入null
	 */
	public static void closeStreamQuietly(InputStream in) {
		if (in == null) {
			return;
		}
		try {
			in.close();
		} catch (IOException e) {
		}
	}
}
