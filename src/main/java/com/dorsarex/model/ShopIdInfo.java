/*
 * Wraps a single shop id, which may be null.
 */
package com.dorsarex.model;

public class ShopIdInfo {
	public Integer shopId;
}
