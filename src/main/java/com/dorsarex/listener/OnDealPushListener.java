/*
 * Callbacks for handling a push by its int type and for receiving new UserStat data.
 */
package com.dorsarex.listener;

import com.dorsarex.model.mine.UserStat;

public interface OnDealPushListener {
	void onDealPush(int pushType);
	void onUpdateUserStatInfo(UserStat userStat);
}
