/*
 * Process-wide environment switch, debug by default; setEnv ignores null, so getEnv never returns
 * null.
 */
package com.dorsarex.sdk;

public class SdkSetting {
	private static ENV env = ENV.debug;

	public static ENV getEnv() {
		return env;
	}

	public static void setEnv(ENV env) {
		if (env != null) {
			SdkSetting.env = env;
		}
	}

	public enum ENV {
		debug, develop, release

	}

}
