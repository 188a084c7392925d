/*
 * Whether a shop is open and may close, its id, and its schedule entries.
 */
package com.dorsarex.model;

import com.dorsarex.model.homePageModel.ScheduleBo;

import java.util.List;

public class ShopScheduleBO {

	public boolean isOpen;
	public boolean canShopClose;
	public Integer shopId;
	public List<ScheduleBo> scheduleBOs;
}
