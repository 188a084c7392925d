/*
 * Callback for a list item click, passing the clicked object and two enum values for item type and
 * target page.
 */
package com.dorsarex.adapter;

import com.dorsarex.bizenum.MSClickItemTypeEnum;
import com.dorsarex.bizenum.MSGoToPageEnum;

public interface OnMSListItemClickListener {
	public void onItemClick(Object obj, MSClickItemTypeEnum typeEnum,
			MSGoToPageEnum pageEnum);
}
