/*
 * Keeps one lazily created, process-wide instance. initialize first passes the context and
 * settings to Settings.init, then returns that instance. The start, stop, pause and resume methods
 * do nothing, and isEnabled always returns true.
 */
package com.belvelor;

import android.content.Context;

public class Initializer {
	static private Initializer instance = null;
	
	private Initializer() { }
	
	static public Initializer initialize(Context c, Settings settings) {
		Settings.init(c, settings);
		return getInstance();
	}
	
	static public Initializer getInstance() {		
		if (instance == null) {			
			synchronized (Initializer.class) {
				if (instance == null) {					
					instance = new Initializer();					
				}				
			}			
		}
		
		return instance;		
	}

	public void start() {
	}

	public void stop() {
	}
	
	public void pause() {
	}

	public void resume() {
	}

	public boolean isEnabled() {
		return true;
	}
}
