package com.dorsarex.alipay;

/**
 * 支付宝支付结果，由 SDK 返回的字符串解析而来，格式如：
 * resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String[] resultParams = rawResult.split(";");
		for (String resultParam : resultParams) {
			if (resultParam.startsWith("resultStatus")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
		}
	}

	// 取 key={value} 中花括号里的内容
	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		if (start < 0 || end < start + prefix.length()) {
			return null;
		}
		return content.substring(start + prefix.length(), end);
	}

	/**
	 * 结果码，例如 "9000" 成功，"6001" 用户取消
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
