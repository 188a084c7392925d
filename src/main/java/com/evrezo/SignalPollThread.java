/*
 * While the poller's running flag holds, this thread samples the signal with the current time,
 * then sleeps for the interval. An interrupted sleep is ignored, and any other exception ends the
 * thread.
 */
package com.evrezo;

public final class SignalPollThread extends Thread {
	private SignalPoller target;
	
	public SignalPollThread(SignalPoller target) {
		this.target = target;
	}

	public final void run() {
		try {
			while (target.running) { 
				SignalPoller.pollSample(target, target.sample, 1, System.currentTimeMillis());
				try {					
					Thread.sleep(target.interval);
				}
				catch (Exception e) {  } 
			}
		}
		catch (Exception e) {  }	
	}
}
