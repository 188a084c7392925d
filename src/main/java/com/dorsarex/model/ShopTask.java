/*
 * Current task number, whether it is finished, an identity status list and two display texts.
 */
package com.dorsarex.model;

import com.dorsarex.model.ChefModel.ChefIdentityStatus;

import java.util.List;

public class ShopTask {
	public Integer currentTask;
	public boolean isTaskFinish;
	public List<ChefIdentityStatus> identityStatusList;
	public String displayDesc;
	public String identityNotice;
}
