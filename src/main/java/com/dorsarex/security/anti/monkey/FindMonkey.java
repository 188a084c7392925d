/*
 * Reports whether ActivityManager flags the current user as a test monkey.
 */
package com.dorsarex.security.anti.monkey;

import android.app.ActivityManager;

public class FindMonkey {
	public static boolean isUserAMonkey()
	{
		return ActivityManager.isUserAMonkey();
	}
}
