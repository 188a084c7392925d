/*
 * Holds a token and a code as plain public strings.
 */
package com.dorsarex.model;

public class ImageToken {
	
	public String token;
	public String code;
}
