/*
 * Plain mutable holder for one share request: public fields carry the title, content, image and
 * target URLs, prompt text and a bottom-position flag, set directly or through the full
 * constructor.
 */
package com.dorsarex.share.commons;

/**
 * 分享信息
 */
public class ShareTemp {

	
	public boolean inBottom; // 是否在底部
	public String promptInfo; // 提示文字
	public String imageUrl; // 图片地址
	public String shareTitle; //分享标题
	public String content; // 分享内容
	public String shareUrl; //分享url
	
	/**
	 * The no-argument constructor leaves every string null and inBottom false, so callers assign
	 * the fields afterwards.
	 */
	public ShareTemp(){
		
	}
	
	public ShareTemp(boolean inBottom, String promptInfo, String imageUrl,
			String shareTitle, String content, String shareUrl) {
		this.inBottom = inBottom;
		this.promptInfo = promptInfo;
		this.imageUrl = imageUrl;
		this.shareTitle = shareTitle;
		this.content = content;
		this.shareUrl = shareUrl;
	}
	
}
