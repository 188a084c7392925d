/*
 * Declares an enum with no constants, so it has no values.
 */
package com.dorsarex.bizenum;

public enum  OrderCheckCodeEnum {
	;
}
