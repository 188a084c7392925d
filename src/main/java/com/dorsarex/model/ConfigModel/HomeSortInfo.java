/*
 * Holds one home sort option as public fields, without any logic.
 */
package com.dorsarex.model.ConfigModel;

public class HomeSortInfo {
	public Integer sortType; // 排序类型
	public Boolean needLocate; // 是否需要定位
	public String sortDisplay; // 排序名称
}
