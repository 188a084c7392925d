/*
 * Full shop profile: ids, chef and shop text, scores, certificates, pictures, tags, address, share
 * template and IM contact. The two IM helpers read contact and return false or an empty string
 * when it is null.
 */
package com.dorsarex.model.homePageModel;

import com.dorsarex.model.ChefModel.Authentication;
import com.dorsarex.model.ChefModel.ChefTagInfo;
import com.dorsarex.model.ChefModel.ShopTagInfo;
import com.dorsarex.share.commons.ShareTemp;

import java.util.List;

public class ShopDetailInfo {

	public Long shopId;
	public Long sellerId;
	public String chefIcon;
	public String shopSid;
	public String shopName;
	public String contactPhone;
	public String shopDesc;
	public String videoUrl;
	public String chefNickName;
	public String hometown;
	public String chefCareer;
	public Integer chefGender;
	public Integer serviceScore;
	public Integer saleCount;
	public List<Authentication> authList;
	public Boolean hasHealthCert;
	public List<ShopAttachmentPhotoInfo> picList;

	/**
	 * Primitive, so it reads false when never set.
	 */
	public boolean safeStatus;
	public ShopIMInfoWrapper contact;

	public ShopTagInfo shopTagBo;
	public ChefTagInfo chefTagBo;
	public ShopAddress addr;
	public ShareTemp shareTemp;

	public String createTime;

	/**
	 * Null contact gives false; otherwise contact.hasIM() decides.
	 */
	public boolean hasIM() {
		return contact == null ? false : contact.hasIM();
	}

	/**
	 * Reads contact.userIm.username only after hasIM() returns true, which can only happen when
	 * contact is non-null.
	 */
	public String getIMUsername() {
		return hasIM() ? contact.userIm.username : "";
	}
}
