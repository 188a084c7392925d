/*
 * Binds thirteen views of a shop row into a ViewHolderLunch and clears them again: the pager, chef
 * icon, certification badge, text lines, rating bar and four tag image slots. The holder's
 * constructor reaches inject through ButterKnife, so all thirteen must exist in the inflated
 * layout or construction fails. getView then fills them on each bind.
 */
package com.dorsarex.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.widget.CustomRatingBar;
import com.dorsarex.widget.HomeCustomViewPage;

public class HomeListAdapter$ViewHolderLunch$$ViewInjector {
  /**
   * The pager is cast to HomeCustomViewPage rather than CustomViewPage, which is why its taps
   * reach onHomePageItemClick in the adapter. The four tag slots are separate IDs that getView
   * fills in order.
   */
  public static void inject(ButterKnife.Finder finder, final HomeListAdapter.ViewHolderLunch target, Object source) {
    target.viewpage = (HomeCustomViewPage) finder.findRequiredView(source, R.id.viewpage, "field 'viewpage'");
    target.imvChefIcon = (CircleImageView) finder.findRequiredView(source, R.id.imv_chef_icon, "field 'imvChefIcon'");
    target.imvCertificationTag = (ImageView) finder.findRequiredView(source, R.id.imv_certification_tag, "field 'imvCertificationTag'");
    target.tvShopDesc = (MSTextView) finder.findRequiredView(source, R.id.tv_shop_desc, "field 'tvShopDesc'");
    target.tvPreShopInfo = (MSTextView) finder.findRequiredView(source, R.id.tv_pre_shop_info, "field 'tvPreShopInfo'");
    target.flexibleRatingBar = (CustomRatingBar) finder.findRequiredView(source, R.id.flexibleRatingBar, "field 'flexibleRatingBar'");
    target.tvPostShopInfo = (MSTextView) finder.findRequiredView(source, R.id.tv_post_shop_info, "field 'tvPostShopInfo'");
    target.layShopInfo = (LinearLayout) finder.findRequiredView(source, R.id.lay_shop_info, "field 'layShopInfo'");
    target.imvShopTag1 = (ImageView) finder.findRequiredView(source, R.id.imv_shop_tag_1, "field 'imvShopTag1'");
    target.imvShopTag2 = (ImageView) finder.findRequiredView(source, R.id.imv_shop_tag_2, "field 'imvShopTag2'");
    target.imvShopTag3 = (ImageView) finder.findRequiredView(source, R.id.imv_shop_tag_3, "field 'imvShopTag3'");
    target.imvShopTag4 = (ImageView) finder.findRequiredView(source, R.id.imv_shop_tag_4, "field 'imvShopTag4'");
    target.layBottomShopTag = (LinearLayout) finder.findRequiredView(source, R.id.lay_bottom_shop_tag, "field 'layBottomShopTag'");
  }

  /**
   * Nulls all thirteen references, the four tag slots included, mirroring inject.
   */
  public static void reset(HomeListAdapter.ViewHolderLunch target) {
    target.viewpage = null;
    target.imvChefIcon = null;
    target.imvCertificationTag = null;
    target.tvShopDesc = null;
    target.tvPreShopInfo = null;
    target.flexibleRatingBar = null;
    target.tvPostShopInfo = null;
    target.layShopInfo = null;
    target.imvShopTag1 = null;
    target.imvShopTag2 = null;
    target.imvShopTag3 = null;
    target.imvShopTag4 = null;
    target.layBottomShopTag = null;
  }
}
