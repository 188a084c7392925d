/*
 * Picks how a home-screen item is shown from two server codes: the UI item type and, for type 3
 * only, the business type.
 */
package com.dorsarex.bizenum;

/**
 * home uiitem 交互唯一识别
 *
 */
public enum  HomeUIItemTypeEnum {

	STATUS_NONE(-1),
	UI_ITEM_BANNER(1),
	UI_ITEM_LUNCH(2),
	UI_ITEM_GOODS_BIG(3),
	UI_ITEM_GOODS_SMALL(4),
    UI_ITEM_SINGLE_LUNCH(5),
	UI_ITEM_TIPS(6);
    private Integer code;
	private String itemtype;


    private HomeUIItemTypeEnum(){
        this.code =0;
    }

    private HomeUIItemTypeEnum(Integer code){
        this.code = code;
    }

	private HomeUIItemTypeEnum(Integer code,String itemtype){
		this.code = code;
		this.itemtype=itemtype;
	}

	/**
	 * @param bizType 业务类型
	 * @param uiItemType UI展现类型
     */
    public static HomeUIItemTypeEnum createWithCode(int bizType,int uiItemType){
		// 运营横幅
        if(1==uiItemType){
            return UI_ITEM_BANNER;
        }else
        // 运营带时间午餐
        if(2==uiItemType){
            return UI_ITEM_LUNCH;
        }else
        // 厨房 + 特产
        if(3==uiItemType){
            // 厨房资讯
            if(1==bizType){
                return UI_ITEM_GOODS_BIG;
            }else
            // 特产
            if(2==bizType){
                return UI_ITEM_GOODS_BIG;
                }else
			// 药膳 药膳ui交互为小图
			if(3==bizType){
				return UI_ITEM_GOODS_SMALL;
			}else
			// 餐厅联动单份午餐
			if(5==bizType){
				return UI_ITEM_SINGLE_LUNCH;
			}
        }else
		// 厨房提示
		if(4==uiItemType){
			return UI_ITEM_TIPS;
		}
        return STATUS_NONE;
    }

	public Integer getCode() {
		return code;
	}
}
