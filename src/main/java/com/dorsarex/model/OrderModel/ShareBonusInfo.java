/*
 * Share-bonus display data: a share template, popup texts and image, an icon URL and a visibility
 * flag.
 */
package com.dorsarex.model.OrderModel;

import com.dorsarex.share.commons.ShareTemp;

public class ShareBonusInfo {
	public ShareTemp shareTemp;
	public PopTemp popTemp;
	public String iconUrl;
	public boolean isShow;
	
	/**
	 * Non-static inner class, so creating one needs an enclosing ShareBonusInfo instance.
	 */
	public class PopTemp {
		public String title;
		public String desc;
		public String shareTitle;
		public String imageUrl;
	}
}
