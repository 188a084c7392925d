/*
 * Holds one app key and its secret, which cannot be changed after construction.
 */
package com.dorsarex.security.sign;

public class SignKeyPair {
	private String mAppKey;
	private String mSecret;
	
	public SignKeyPair(String appKey, String secret) {
		this.mAppKey = appKey;
		this.mSecret = secret;
	}
	
	/**
	 * A null keyPair throws NullPointerException.
	 */
	public SignKeyPair(SignKeyPair keyPair) {
		this.mAppKey = keyPair.mAppKey;
		this.mSecret = keyPair.mSecret;
	}
	
	public String getAppKey() {
		return mAppKey;
	}
	
	public String getSecret() {
		return mSecret;
	}
}
