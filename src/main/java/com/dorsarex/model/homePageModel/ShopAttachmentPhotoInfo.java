/*
 * A shop attachment photo with id, full and thumbnail URLs, description and main flag.
 */
package com.dorsarex.model.homePageModel;

public class ShopAttachmentPhotoInfo {
	public String url;
	public Long attachmentId;
	public String desc;
	public Boolean isMain;
	public String thumbUrl;
}
