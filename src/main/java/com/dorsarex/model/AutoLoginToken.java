/*
 * Model with a single public string field, st.
 */
package com.dorsarex.model;

public class AutoLoginToken {
	public String st;
}
