/*
 * Gathers shop management data in one object: on-shelf and off-shelf goods counts, open state and
 * business status, shop texts and address, punishment data, chef icon, order and task flags, user
 * stats, advertisement fields and forum settings. Primitive booleans default to false, and boxed
 * fields stay null when unset.
 */
package com.dorsarex.model.ChefModel;

import com.dorsarex.model.ShopTask;
import com.dorsarex.model.mine.UserStat;

public class ShopMgrHomeBO {

    /**
     * 在售数量
     */
    public Integer shelfGoods;

    /**
     * 下架数量
     */
    public Integer offShelfGoods;


    /**
     * 是否营业中
     */
    public boolean isOpen;
    /**
     *
     * 0  休息中
     * 1 营业中
     * 2 预定中
     */
    public Integer bgStatus;


    public Long shopId;

    public String shopName;
    
    public String notice;
    
    public String frontMemo;
    
    public String addr;

    /**
     * 惩罚标志 null 没有被惩罚  1 已经被惩罚（被惩罚按钮变灰）
     */
    public Integer punishType;

    /**
     * Read together with punishType; its comment says a null type means no punishment.
     */
    public PunishInfo punishInfo;
    
    public String chefIcon;

    public boolean hasOrder;

	public UserStat userStat;

    public boolean isTaskFinish;

	public ShopTask shopTask;

	public boolean isShowAdvertisement;

	public String advertisementName;

	public String advertisementIcon;

	public String advertisementUrl;

    public ForumInfo forumInfo;

}
