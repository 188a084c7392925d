/*
 * Pairs a delivery period string with an arrival period string.
 */
package com.dorsarex.model.OrderModel;

public class TimePeriods {
	
	public String deliveryPeriod;
	public String arrivePeriod;
}
