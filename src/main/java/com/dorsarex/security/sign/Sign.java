/*
 * Produces a request signature in four steps: sort the key=value parameters, MD5-hash them between
 * fixed start and end markers, swap a few characters of the hex digest, then encrypt the result
 * with a ClientEncrypt built from a certificate file. The Sign instance and its ClientEncrypt are
 * both created lazily and shared across the process, and the Context from the first instance call
 * is kept for later use. apiDecrypt undoes apiEncrypt by applying the same swaps in reverse order.
 */
package com.dorsarex.security.sign;

import android.content.Context;

import com.dorsarex.security.ClientEncrypt;
import com.dorsarex.security.exception.SecurityEncryptException;
import com.dorsarex.security.util.Md5Util;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 请求参数签名
 * 
 * 
 */
public class Sign {
	private static final String PUBLIC_KEY_FILE_PATH = "VerisginOnline.cer";
	private static final String SIGN_FLAG_START = "$##$sign_start$##$";
	private static final String SIGN_FLAG_END = "$##$sign_end$##$";

	/**
	 * Static and built once, so every later sign call reuses the first encryptor.
	 */
	private static ClientEncrypt clientEncrypt;
	private static Sign instance;
	private Context context;

	/**
	 * 获取单例
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static Sign instance(Context context) {
		// Later calls ignore their context argument and return the first instance.
		if (instance == null) {
			instance = new Sign(context);
		}

		return instance;
	}

	private Sign(Context context) {
		this.context = context;
	}

	/**
	 * 获取ClientEncrypt实例，只实例化一次
	 * 
	 * @param context
	 * @return
	 * @throws SecurityEncryptException
	 */
	private synchronized static ClientEncrypt getClientEncrypt(Context context) throws SecurityEncryptException {
		if (clientEncrypt == null) {
			clientEncrypt = new ClientEncrypt(context, PUBLIC_KEY_FILE_PATH);
		}
		return clientEncrypt;
	}

	/**
	 * 计算请求参数签名获得请求参数签名值
	 * 
	 * @param map 请求参数
	 * @return 签名值
	 * @throws SecurityEncryptException 签名异常
	 */
	public String sign(Map<String, String> map) throws SecurityEncryptException {
		return sign(getSignParamList(map));
	}

	/**
	 * 计算请求参数签名获得请求参数签名值
	 * 
	 * @param list key=value信息列表
	 * @return
	 * @throws SecurityEncryptException
	 */
	public String sign(List<SignParam> list) throws SecurityEncryptException {
		String s = null;
		// 计算请求参数md5值
		if (list == null || list.isEmpty()) {
			return s;
		}
		String md5Str = null;
		try {
			md5Str = getMd5Sign(list);
		} catch (NoSuchAlgorithmException e) {
			throw new SecurityEncryptException("获取MD5加签字符串异常。", e);
		}
		if (md5Str != null) {
			// 交换顺序
			md5Str = apiEncrypt(md5Str);
			s = getClientEncrypt(context).encrypt(md5Str);
		}
		return s;
	}

	/**
	 * 将键不为null的参数转换为SignParam列表
	 * 
	 * @param map
	 * @return map为空时返回null
	 */
	private List<SignParam> getSignParamList(Map<String, String> map) {
		List<SignParam> datas = null;
		if (map != null && !map.isEmpty()) {
			datas = new ArrayList<SignParam>();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				// Entries with a null key are dropped. Null values are kept and later written as
				// empty text.
				if (entry.getKey() != null) {
					datas.add(new SignParam(entry.getKey(), entry.getValue()));
				}
			}
		}
		return datas;
	}

	/**
	 * 生成md5组合加签串
	 * 
	 * @param list
	 * @return
	 * @throws NoSuchAlgorithmException
	 */
	private String getMd5Sign(List<SignParam> list) throws NoSuchAlgorithmException {
		String md5Sign = null;
		if (list != null && !list.isEmpty()) {
			// 按键key排序
			Collections.sort(list, new SignParamComparator());
			StringBuilder msg = new StringBuilder(100);
			msg.append(SIGN_FLAG_START);
			// 遍历参数
			for (SignParam param : list) {
				if (param.getKey() != null) {
					// 拼接成 key=value; 格式
					msg.append(param.getKey()).append("=");
					msg.append((param.getValue() == null) ? "" : param.getValue());
					msg.append(";");
				}
			}
			msg.append(SIGN_FLAG_END);
			// For params b=2 and a=1, the hashed text is the start marker, then a=1;b=2;, then the
			// end marker.
			md5Sign = Md5Util.getMd5(msg.toString());
		}
		return md5Sign;
	}

	/**
	 * 按键key排序
	 * 
	 */
	private static class SignParamComparator implements Comparator<SignParam> {
		@Override
		public int compare(SignParam lhs, SignParam rhs) {
			// Null entries or null keys compare as equal to anything.
			if (lhs == null || rhs == null || lhs.getKey() == null || rhs.getKey() == null) {
				return 0;
			}
			return lhs.getKey().compareTo(rhs.getKey());
		}
	}

	/**
	 * 加密时交换顺序
	 * 
	 * @param enc
	 * @return
	 */
	protected String apiEncrypt(String enc) {
		if (enc == null) {
			return null;
		}
		StringBuilder dec = new StringBuilder(enc);
		int len = dec.length();

		// Each swap runs only when the string is long enough for its indices to be distinct and in
		// range. For a 32-character MD5 hex string all three apply, swapping positions 1 and 30, 2
		// and 28, and 3 and 26.
		if (len > 3) {
			// 交换第1位与倒数第2位
			int s = len - 2;
			char c1 = dec.charAt(1);
			dec.setCharAt(1, dec.charAt(s));
			dec.setCharAt(s, c1);
		}
		if (len > 7) {
			// 交换第2位与倒数第4位
			int s = len - 4;
			char c1 = dec.charAt(2);
			dec.setCharAt(2, dec.charAt(s));
			dec.setCharAt(s, c1);
		}
		if (len > 15) {
			// 交换第3位与倒数第6位
			int s = len - 6;
			char c1 = dec.charAt(3);
			dec.setCharAt(3, dec.charAt(s));
			dec.setCharAt(s, c1);
		}
		return dec.toString();
	}
	
	/**
	 * 解密时交换顺序
	 * 
	 * @param dest
	 * @return
	 */
	protected String apiDecrypt(String dest) {
		if (dest == null) {
			return null;
		}
		StringBuilder enc = new StringBuilder(dest);
		int len = enc.length();

		// Each swap is its own inverse, so running them in reverse order gives
		// apiDecrypt(apiEncrypt(x)) equal to x.
		if (len > 15) {
			// 交换第3位与倒数第6位
			int s = len - 6;
			char c1 = enc.charAt(3);
			enc.setCharAt(3, enc.charAt(s));
			enc.setCharAt(s, c1);
		}
		if (len > 7) {
			// 交换第2位与倒数第4位
			int s = len - 4;
			char c1 = enc.charAt(2);
			enc.setCharAt(2, enc.charAt(s));
			enc.setCharAt(s, c1);
		}
		if (len > 3) {
			// 交换第1位与倒数第2位
			int s = len - 2;
			char c1 = enc.charAt(1);
			enc.setCharAt(1, enc.charAt(s));
			enc.setCharAt(s, c1);
		}
		return enc.toString();
	}
}
