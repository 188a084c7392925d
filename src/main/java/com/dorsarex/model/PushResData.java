/*
 * Push payload fields: a type, a nested ResParam with its own rid and type, extra values in a map,
 * and a reget flag.
 */
package com.dorsarex.model;

import java.util.Map;

public class PushResData {

	public static class ResParam {
		public String rid;
		public Integer type;

	}

	public Integer type;
	public ResParam p;
	public String rid;
	
	public String tp;
	public Integer bt;
	public Map<String, Object> map;
	
	public boolean reget;
}
