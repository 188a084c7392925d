/*
 * Callback for a click on an album item, receiving that item's AlbumDetailInfo.
 */
package com.dorsarex.listener;

import com.dorsarex.model.homePageModel.AlbumDetailInfo;

public interface IAlmubItemClickListener {
	public void onAlmubItemClick(AlbumDetailInfo albumDetailInfo);
}
