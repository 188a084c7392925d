/*
 * A tag shown on a home photo: position code, text and image.
 */
package com.dorsarex.model.homePageModel;

public class HomeShopTagInfo {
	public Integer tagPosition;
	public String tagText;
	public String tagImage;
}
