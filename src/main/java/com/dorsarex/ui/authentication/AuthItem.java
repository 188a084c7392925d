/*
 * A key and display text pair, used for kitchen type choices.
 */
package com.dorsarex.ui.authentication;

public class AuthItem {
	/**
	 * key
	 */
	public int key;
	/**
	 * value
	 */
	public String value;
}
