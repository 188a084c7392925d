/*
 * Callback for a list item click, with the item, its click type and a target page enum.
 */
package com.dorsarex.listener;

import com.dorsarex.bizenum.MSClickItemTypeEnum;
import com.dorsarex.bizenum.MSGoToPageEnum;

public interface OnMSListItemClickListener {
	void onItemClick(Object item,MSClickItemTypeEnum clickType,MSGoToPageEnum goToPageEnum);
}
