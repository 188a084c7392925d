/*
 * A banner: id, title, image, link URL, city name and code, status, creator and operator ids, and
 * a share template.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.share.commons.ShareTemp;

public class BannerInfo {
	public Long bannerId;
	public String title;
	public String image;
	public String url;
	public String city;
	public Integer status;
	public Integer creator;
	public Integer operator;
	public Integer cityCode;
	public ShareTemp shareTemp;
}
