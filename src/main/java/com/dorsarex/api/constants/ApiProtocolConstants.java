/*
 * Holds the protocol parameter names exchanged with the server. Most of them start with "p-". A
 * few start with "x-", and "Mres-length" and "_method" follow neither pattern. Two constants are
 * fixed values rather than names: SDK_VERSION_VALUE and API_PROTOCOL_VERSION_VALUE.
 */
package com.dorsarex.api.constants;

public class ApiProtocolConstants {
	public static final String SDK_VERSION = "p-sdkv";
	
	/**
	 * This is a literal value, not a key. Changing it changes what every request built from this
	 * constant reports.
	 */
	public static final String SDK_VERSION_VALUE = "1.0.0";
	
	public static final  String API_VERSION = "p-apiv";
	
	public static final String APP_VERSION = "p-appv";
	
	public static final String APP_KEY = "p-appkey";
	
	public static final String APP_CHANNEL = "p-channel";
	
	public static final String APP_EXTEND = "x-ext";
	
	public static final String DEVICE_ID = "p-devid";
	
	public static final String USER_ID = "p-uid";
	
	public static final String SESSION_ID = "p-sid";
	
	public static final String LOCATION_LAT = "p-lat";
	
	public static final String LOCATION_LNG = "p-lng";
	
	public static final String LOCATION_CITY = "x-city";
	
	public static final String SYSTEM_TIME = "p-systime";
	
	public static final String DISPLAY_WIDTH = "p-dw";
	
	public static final String DISPLAY_HEIGHT = "p-dh";
	
	public static final String RETURN_CODE = "p-rtcode";
	
	public static final String RETURN_MESSAGE = "p-rtmsg";
	
	public static final String RETURN_DEBUG_MESSAGE = "p-debugmsg";
	
	public static final String NET_TYPE = "p-ntype";
	
	public static final String NET_QUALITY = "p-nq";
	
	public static final String REQUEST_IS_DEBUG = "p-debug"; 
	
	public static final String TIMESTAMP = "p-t";
	
	public static final String SIGN = "x-sign";
	
	public static final String X_COMMAND = "p-X-Command";
	
	public static final String API_PROTOCOL_VERSION = "p-pv";
	
	/**
	 * This is also a literal value rather than a parameter name.
	 */
	public static final String API_PROTOCOL_VERSION_VALUE = "1.0";
	
	public static final String BIN_LENGTH = "p-bin-length"; 
	//MD5
	public static final String CONTENT_MD5 = "p-content-md5";
	
	public static final String RESPONSE_TYPE = "p-rtType";
	
	public static final String IMEI = "p-e";
	
	public static final String IMSI = "p-s";
	
	/**
	 * This name has no prefix and uses mixed case, so a case-sensitive lookup must match it
	 * exactly.
	 */
	public static final String MRES_LENGTH = "Mres-length";
	
	public static final String REQUEST_METHOD = "_method";
	
	public static final String X_INFO = "x-info";
}
