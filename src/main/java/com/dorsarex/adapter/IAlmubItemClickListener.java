/*
 * Callback for a click on an album item, given its AlbumDetailInfo.
 */
package com.dorsarex.adapter;

import com.dorsarex.model.homePageModel.AlbumDetailInfo;

public interface IAlmubItemClickListener {
	public void onAlmubItemClick(AlbumDetailInfo albumDetailInfo);
}
