/*
 * A goods category: id, name, icon, parent id, description, type and level.
 */
package com.dorsarex.model.homePageModel;

public class GoodsCategory {

	public Integer id;
	public String name;
	public String icon;
	public Integer pid;
	public String desc;
	public Integer type;
	public Integer level;
}
