/*
 * Holds string constants: property key names, host names for each environment, URL separators and
 * the charset. The key names are final. The host fields are not final, so other code can reassign
 * them at runtime.
 */
package com.dorsarex.api.constants;

public class ApiConstant {
	
	public static final String P_KEY_API_NAME = "API_NAME";
	
	public static final String P_KEY_API_VERSION = "API_VERSION";
	
	public static final String P_KEY_ORIGINALJSON = "ORIGINALJSON";
	
	public static final String P_KEY_BIZ_MODULE = "BIZ_MODULE";
	
	public static final String P_KEY_BIZ_NAME = "BIZ_NAME";
	
	public static final String P_KEY_NEED_SESSION = "NEED_SESSION";
	
	public static final String P_KEY_NEED_LOGIN = "NEED_LOGIN";
	
	public static final String P_KEY_SERIAL_VERSION_UID = "serialVersionUID";
	
	/**
	 * There is one host per environment in EnvModeEnum, in the order online, prepare, test. The
	 * upload group and the gateway group below follow the same pattern.
	 */
	public static String BASE_URL_ENV_ONLINE = "api.vendor.example";
	public static String BASE_URL_ENV_PREPARE = "pre-api.vendor.example";
	public static String BASE_URL_ENV_TEST = "test-api.vendor.example";
	
	public static String BASE_UPLOAD_URL_ENV_ONLINE = "upload.vendor.example";
	public static String BASE_UPLOAD_URL_ENV_PREPARE = "pre-upload.vendor.example";
	public static String BASE_UPLOAD_URL_ENV_TEST = "test-upload.vendor.example";
	
	/**
	 * The same hosts as the first group, with an extra path segment appended.
	 */
	public static String BASE_URL_ENV_ONLINE_FOR_NEW = "api.vendor.example/gw";
	public static String BASE_URL_ENV_PREPARE_FOR_NEW = "pre-api.vendor.example/gw";
	public static String BASE_URL_ENV_TEST_FOR_NEW = "test-api.vendor.example/gw";
	
	public static final String CHARSET_UTF8 = "UTF-8";
	
	/**
	 * These separators are for assembling a URL as host, path, query and joined parameters.
	 */
	public static final String URL_PATH_SEPARATOR = "/";
	public static final String URL_PARAM_SEPARATOR = "?";
	public static final String URL_PARAM_CONNECTOR = "&";
	
	//默认编码
	public static final String DEFUALT_CHARSET = CHARSET_UTF8;
}
