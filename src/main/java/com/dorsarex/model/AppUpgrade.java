/*
 * Result of an upgrade check: upgrade flag, description, download URL, new version, evaUrl and a
 * notice flag.
 */
package com.dorsarex.model;

public class AppUpgrade {
	public Integer upgrade;
	public String desc; //升级描述
	public String url; //下载地址
	public String newVersion;
	public String evaUrl;
	
	public boolean showNotice;
}
