/*
 * One channel entry: name, icon, type, related id and an int colour.
 */
package com.dorsarex.model.homePageModel;

/**
 * 频道项
 */
public class ChannelItemInfo {
	public String channelName;
	public String icon;
	public Integer type;
	public Integer relativeId;
	
	public int color;
}
