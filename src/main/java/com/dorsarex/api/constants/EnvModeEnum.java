/*
 * Three environments, each carrying an int code from 0 to 2. The equals overloads compare that
 * code, either with another constant or with a raw int.
 */
package com.dorsarex.api.constants;

public enum EnvModeEnum {
	ONLINE(0),
	PREPARE(1),
	TEST(2);
	
	private int envMode;
	
	public int getEnvMode() {
		return envMode;
	}
	public void setEnvMode(int envMode) {
		this.envMode = envMode;
	}
	
	private EnvModeEnum(int envMode){
		this.envMode = envMode;
	}
	
	/**
	 * This overloads Object.equals rather than overriding it, so it is only chosen when the
	 * argument's static type is EnvModeEnum.
	 */
	public boolean equals(EnvModeEnum envMode) {
		return envMode != null && this.envMode == envMode.getEnvMode();
	}
	
	public boolean equals(int envMode) {
		return this.envMode == envMode ;
	}
	
	
	
}
