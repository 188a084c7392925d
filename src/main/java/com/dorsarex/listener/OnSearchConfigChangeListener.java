/*
 * Two overloads report a search config change: one with a config type enum, the other with a
 * spread state and the clicked position.
 */
package com.dorsarex.listener;

import com.dorsarex.bizenum.SearchConfigtypeEnum;
import com.dorsarex.model.searchModel.SearchConfig;

public interface OnSearchConfigChangeListener {
	void onSearchConfigChange(SearchConfig searchConfig, SearchConfigtypeEnum searchConfigtypeEnum);
	void onSearchConfigChange(SearchConfig config, boolean isSpread,int currentClickPosition);
}
