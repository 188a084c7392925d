/*
 * Holds one shared typeface, null until some caller assigns it.
 */
package com.dorsarex.baseui;

import android.graphics.Typeface;

public class MSRes {
	public static Typeface sTypeface = null;
}
