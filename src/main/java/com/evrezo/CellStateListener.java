/*
 * Receives telephony callbacks and writes their data straight into fields of a shared CellMonitor:
 * the cell location with its update time, the service state with operator codes, and the signal
 * strength. Each callback catches any exception, so a failure ends that update without reaching
 * the caller.
 */
package com.evrezo;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

final class CellStateListener extends PhoneStateListener {
	private CellMonitor monitor;	
	
	private CellStateListener(CellMonitor m) { monitor = m; }
	
	/**
	 * The byte argument is ignored; it only makes this package-visible constructor differ from the
	 * private one.
	 */
	CellStateListener(CellMonitor m, byte unused) { this(m); }
	
	public final void onCellLocationChanged(CellLocation location) {
		try {
			monitor.lastUpdateTime = System.currentTimeMillis();
			monitor.cellLocation = location;
			super.onCellLocationChanged(location);
		} catch (Exception ex) { }
	}
	
	public final void onServiceStateChanged(ServiceState serviceState) {
		try {
			if (serviceState.getState() == ServiceState.STATE_IN_SERVICE) {	
				monitor.inService = true;
				// inService is already true here, so a bad operator string that fails parsing
				// leaves it set while mcc and mnc keep their old values.
				String[] carrier = CellMonitor.splitOperator(monitor.operator);
				monitor.mcc = Integer.parseInt(carrier[0]);
				monitor.mnc = Integer.parseInt(carrier[1]);
			}
			else {
				monitor.inService = false;
			}
			
			super.onServiceStateChanged(serviceState);
		} catch (Exception ex) { }
	}
	
	public final void onSignalStrengthsChanged(SignalStrength signalStrength) {
		try {
			if (monitor.cdma) {
				monitor.signalDbm = signalStrength.getCdmaDbm();
			}
			else {
				monitor.signalDbm = signalStrength.getGsmSignalStrength();
				if (monitor.signalDbm == 99) { // 99 means the strength is unknown
					monitor.signalDbm = -1;
				} 
				else {
					// Normalize to [-113..-51] scale
					monitor.signalDbm = (2 * monitor.signalDbm) - 113;
				}
			}
			
			super.onSignalStrengthsChanged(signalStrength);
		} catch (Exception ex) { }
	}
}
