/*
 * A goods photo in several sizes, with a main flag, description and position.
 */
package com.dorsarex.model.homePageModel;

public class GoodsPhotoInfo {
	public String url;
	public Boolean isMain;
	public String desc;
	public String largeUrl;
	public String thumbUrl;
	public Integer position;
}
