/*
 * Shop settings as read back: pictures, names, description, open state, notice, schedule, chef
 * gender (default 0), hometown, remaining modify count, account details, address, phone, QR code
 * url, payment and photo count.
 */
package com.dorsarex.model;

import com.dorsarex.baseui.model.RemoteImageItem;

import java.util.List;

public class ShopSettingsInfoRO   {
	
	public List<RemoteImageItem> picList;
	public Long shop;   
	public String shopName;  
	public String chefName; 
	public String chefNickname; 
	public String desc;
	public boolean isOpen;
	public String shopNotice;
	public String schedule;
	public int chefGender = 0;
	public String chefHometown;
	public Integer remainModifyCount;
	public UserAccount userAccount;
	public String accountName;
	public String addr;
	public String phone;
	public String qrCodeUrl;
	
	public String payment;
	public Integer countPhoto;

}
