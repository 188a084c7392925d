/*
 * Album data: template type, name and URL, titles, cover, description, a title display code, the
 * shops with their goods, and a share template.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.share.commons.ShareTemp;

import java.util.List;

/**
 * 专辑
 */
public class AlbumDetailInfo {
	public Integer type;// 专辑模版类型
	public Long albumId;
	public String mainTitle;
	public String subTitle;
	public String template;// 模板名称
	public String coverUrl;
	public String desc;
	public Integer titleIsDisplay;
	public String templateUrl;// 模板URL
	public List<AlbumShopInfo> shopList;
	public ShareTemp shareTemp;
}
