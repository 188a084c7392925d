/*
 * Lists shop setup tasks, each carrying a display title, a numeric code and a tip text.
 * createWithCode finds a task by its code. When nothing matches, it returns STATUS_NONE, whose
 * title and tip are empty strings. No getter exposes the code, so here it serves only for lookup.
 */
package com.dorsarex.bizenum;

/**
 * 任务列表的状态
 */
public enum ShopTaskEnum {

	STATUS_NONE("", -1, ""),

	PUBLISH_GOODS("发布1个美食", 1, "发布一款美食，让大家了解您的手艺"),

	SET_SHOP_PICTURE_DES("设置店铺图片介绍", 2, "给您的小店添加简单的介绍和主图吧"),

	BIND_ALIPAY("绑定支付宝账号", 3, "设置支付宝收款账户"),

	FINISH_SEND_DES("完成配送说明", 4, "完善交货细则"),

	SHOP_IDEN_REAL("实名认证", 5, "还差一步认证，您的小店就正式开张啦"),
	
	SHOP_IDEN_HEALTH("私厨认证健康证", 6, "完成健康证认证，将会获得更多的推广"),
	
	SHOP_IDEN_AREA("上传场所设施", 7, "还差一步认证，您的小店就正式开张啦"),
	
	SHOP_IDEN_SAFE_COM("签署食品安全承诺函", 8, "还差一步认证，您的小店就正式开张啦"),
	
	APPLY_ACTIVITY("申请平台活动", 9, "恭喜您！店铺审核通过，赶紧参加活动吧");

	// 任务状态编号
	private int mCode;

	private String mTitle;

	private String mTip;

	/**
	 * @param mCode
	 *            任务状态编号
	 * @param mTitle
	 *            任务标题
	 * @param mTip
	 *            标题下面给的tips
	 */
	private ShopTaskEnum(String mTitle, int mCode, String mTip) {
		// The arguments arrive in the order title, code, tip, which matches how each constant
		// above is written.
		this.mCode = mCode;
		this.mTitle = mTitle;
		this.mTip = mTip;

	}

	public static ShopTaskEnum createWithCode(int code) {
		ShopTaskEnum[] stes = ShopTaskEnum.values();
		for (ShopTaskEnum ste : stes) {
			if (ste.mCode == code) {
				return ste;
			}
		}
		return STATUS_NONE;
	}

	public String getTip() {
		return mTip;
	}

	public String getTitle() {
		return mTitle;
	}

}
