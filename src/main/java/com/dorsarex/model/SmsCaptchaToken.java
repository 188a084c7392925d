/*
 * A token and message pair for an SMS captcha.
 */
package com.dorsarex.model;

public class SmsCaptchaToken {
	public String token;
	public String msg;
}
