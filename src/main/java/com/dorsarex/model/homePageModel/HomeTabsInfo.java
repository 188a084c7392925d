/*
 * A home tab with type, checked and unchecked icons, name and categories. It is Serializable, so
 * the runtime list in categories must also be serializable for serialization to succeed.
 */
package com.dorsarex.model.homePageModel;

import java.io.Serializable;
import java.util.List;

public class HomeTabsInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public Long homeTabId;
	public Integer tabType;
	public String uncheckIcon;
	public String checkIcon;
	public String tabName;
	public List<HomeTabCategoryInfo> categories;
}
