/*
 * Exposes one set of values as long, double and String arrays.
 */
package com.lordetia;

public interface ValueArrays {
	public long[] getLongs();
	public double[] getDoubles();
	public String[] getStrings();
}
