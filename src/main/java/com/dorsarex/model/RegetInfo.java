/*
 * Carries what a repeated fetch needs: target ids, keyword and search type, url, image, API name,
 * params, version and method, plus user status and share template. The no-argument constructor
 * leaves every object field null.
 */
package com.dorsarex.model;

import com.dorsarex.model.mine.UserStat;
import com.dorsarex.share.commons.ShareTemp;

public class RegetInfo {
	public Integer type;
	public Integer tabId;
	public String keyword;
	public String url;
	
	public Integer itemType;
	public String  popAction;
	public Integer shopId;
	public String  orderId;
	
	public String imgUrl;
	public String apiName;
	public String apiParams;
	public String apiVersion;
	public String method;

	public Integer searchType;

	// 用户状态
	public UserStat userStat;
	public ShareTemp shareTemp;
	public RegetInfo() {

	}

}
