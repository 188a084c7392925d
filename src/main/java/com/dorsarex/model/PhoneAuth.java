/*
 * Phone number, captcha and auth token carried together for phone authentication.
 */
package com.dorsarex.model;

public class PhoneAuth {
	public String phoneNo;
	public String captcha;
	public String authToken;
}
