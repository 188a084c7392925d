/*
 * Home feed item with itemType and type codes, beside slots for a goods item, album, banner,
 * keyword list, goods-flow item or channel list.
 */
package com.dorsarex.model.homePageModel;

import java.util.List;

/**
 * 商品
 */
public class HomeGoodsInfo {
	public Integer itemType;
	public String type;
	public GoodsDetailInfo goodsItem;
	public AlbumDetailInfo albumItem;
	public BannerInfo bannerItem;
	public List<KeywordsInfo> keywordsItem;
	public GoodsDetailInfo goodsFlowItem;
	public List<ChannelItemInfo> channelItem;
	
}
