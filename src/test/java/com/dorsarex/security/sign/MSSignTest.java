package com.dorsarex.security.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class MSSignTest {

	private static String hmac(String text, String secret) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secret.getBytes("utf-8"), "HmacSHA1"));
		StringBuilder sb = new StringBuilder();
		for (byte b : mac.doFinal(text.getBytes("utf-8"))) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	@Test
	public void signsSortedParamsWithFormOverridingQuery() throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		query.put("b", "2");
		query.put("a", "query");
		Map<String, String> form = new HashMap<String, String>();
		form.put("a", "1");
		String signed = MSSign.sign("/dorsarex.user.login/1.0", "POST", query, form, "{}", "secret");
		assertEquals(hmac("/dorsarex.user.login/1.0&a=1&b=2&{}", "secret"), signed);
		assertNotEquals(signed, MSSign.sign("/dorsarex.user.login/1.0", "POST", query, form, "{}", "other"));
	}
}
