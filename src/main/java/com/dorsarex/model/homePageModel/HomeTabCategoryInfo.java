/*
 * A category under a home tab, with parent id, name, level and icon. It is Serializable with a
 * fixed version id, so field changes do not alter that id.
 */
package com.dorsarex.model.homePageModel;

import java.io.Serializable;

public class HomeTabCategoryInfo  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public Long categoryId;
	public Long categoryPid;
	public String categoryName;
	public Integer level;
	public String tcIcon;
}
