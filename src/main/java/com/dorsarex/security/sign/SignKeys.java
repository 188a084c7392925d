/*
 * Holds the debug and release key pairs. Each pair is copied on the way in and on the way out, so
 * callers never share the stored objects.
 */
package com.dorsarex.security.sign;

public class SignKeys {
	private SignKeyPair mKeyPairForDebug;
	private SignKeyPair mKeyPairForRelease;
	
	public SignKeys(SignKeyPair keyPairForDebug, SignKeyPair keyPairForRelease) {
		// A null pair throws NullPointerException during the copy.
		this.mKeyPairForDebug = new SignKeyPair(keyPairForDebug);
		this.mKeyPairForRelease = new SignKeyPair(keyPairForRelease);
	}
	
	public SignKeys(SignKeys signKeys) {
		this.mKeyPairForDebug = new SignKeyPair(signKeys.getKeyPairForDebug());
		this.mKeyPairForRelease = new SignKeyPair(signKeys.getKeyPairForRelease());
	}
	public SignKeyPair getKeyPairForDebug() {
		return new SignKeyPair(mKeyPairForDebug);
	}
	public SignKeyPair getKeyPairForRelease() {
		return new SignKeyPair(mKeyPairForRelease);
	}
}
