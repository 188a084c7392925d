/*
 * Kitchen and site authentication data, plus helpers that turn its choice list and picture-tip map
 * into lookups and plain arrays for a dialog. The current choice is kitchenType, matched against
 * AuthItem.key in kitchenTypeList, and null fields yield empty results rather than errors.
 */
package com.dorsarex.ui.authentication;

import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.utils.Utils;

import java.util.List;
import java.util.Map;

public class AuthPlaceInfo {
	/**
	 * 主键id
	 */
	public Long verifyId;
	/**
	 * 验证例图
	 */
	public String areaExampleUrl;
	/**
	 * 验证图列表
	 */
	public List<RemoteImageItem> attachmentList;
	/**
	 * 厨房状态列表
	 */
	public List<AuthItem> kitchenTypeList;
	/**
	 * 厨房状态id
	 */
	public Integer kitchenType;
	/**
	 * 注释(什么是厨房状态)
	 */
	public String comment;
	/**
	 * 场地照片提交建议-Map
	 */
	public Map<String, String> areaPicConfigMap;
	/**
	 * 厨房地址
	 */
	public String kitchenAddress;
	/**
	 * 厨房面积
	 */
	public String spaceArea;
	/***
	 * 能否修改
	 */
	public boolean canModify;

	/**
	 * 获取当前选择内容
	 */
	public String getCurrentSelectText() {
		// With keys [1, 2, 3] and kitchenType 2, this returns the text of the second item. The
		// first match wins when keys repeat, and a null field or no match gives "".
		if (kitchenTypeList != null && kitchenType != null) {
			for (AuthItem authItem : kitchenTypeList) {
				if (authItem.key == kitchenType) {
					return authItem.value;
				}
			}
		}
		return "";

	}

	/**
	 * 获取当前选择的index
	 */
	public int getCurrentSelectIndex() {
		// The result is -1 when either field is null or no key matches; otherwise it is the
		// position of the first matching item, usable as the checked item of a choice dialog.
		int index = -1;
		if (kitchenTypeList != null && kitchenType != null) {
			for (int i = 0; i < kitchenTypeList.size(); i++) {
				if (kitchenTypeList.get(i).key == kitchenType) {
					index = i;
					break;
				}
			}
		}
		return index;

	}

	/**
	 * 获取string[] 选择内容 用于弹框显示
	 */
	public String[] getSelectArr() {

		// An empty array, not null, is returned for a null list, so callers can read the length
		// directly.
		String[] arr = new String[] {};
		if (kitchenTypeList != null) {
			arr = new String[kitchenTypeList.size()];

			for (int i = 0; i < kitchenTypeList.size(); i++) {
				arr[i] = kitchenTypeList.get(i).value;
			}
		}
		return arr;
	}

	/**
	 * 获取string[] Map的value 用于弹框显示
	 */
	public String[] getAreaPicConfigMapValueArr() {
		String[] picArr = new String[] {};
		if (areaPicConfigMap != null) {
			// The field itself is replaced by what Utils.sortMapByKey returns. The key array is
			// built after the same step, so a caller can read the two arrays together.
			areaPicConfigMap = Utils.sortMapByKey(areaPicConfigMap);
			picArr = new String[areaPicConfigMap.size()];
			int i = 0;
			for (String value : areaPicConfigMap.values()) {
				picArr[i] = value;
				i++;
			}
		}
		return picArr;
	}

	/**
	 * 获取string[] Map的key 用于弹框显示
	 */
	public String[] getAreaPicConfigMapKeyArr() {
		// A null map gives an empty array. Otherwise the field is replaced in the same way as in
		// getAreaPicConfigMapValueArr before the keys are copied out.
		String[] picArr = new String[] {};
		if (areaPicConfigMap != null) {
			areaPicConfigMap = Utils.sortMapByKey(areaPicConfigMap);
			picArr = new String[areaPicConfigMap.size()];
			int i = 0;
			for (String key : areaPicConfigMap.keySet()) {
				picArr[i] = key;
				i++;
			}
		}
		return picArr;
	}
}
