/*
 * Two overloads report a changed SearchConfig: one passes a SearchConfigtypeEnum, and the other
 * passes a sort flag and a position.
 */
package com.dorsarex.adapter;

import com.dorsarex.bizenum.SearchConfigtypeEnum;
import com.dorsarex.model.searchModel.SearchConfig;

public interface OnSearchConfigChangeListener {

	void onSearchConfigChange(SearchConfig searchConfig, SearchConfigtypeEnum SearchConfigtypeEnum);

	public void onSearchConfigChange(SearchConfig searchConfig, boolean sort, int position);

}
