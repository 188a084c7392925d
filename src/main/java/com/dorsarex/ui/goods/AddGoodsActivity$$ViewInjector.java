package com.dorsarex.ui.goods;

import android.view.View;

import butterknife.ButterKnife;

import com.dorsarex.R;

// Generated code from Butter Knife. Do not modify!
public class AddGoodsActivity$$ViewInjector {
  /**
   * Binds each field to the view with its id under source and routes the clicks; a missing id fails with the field
   * name in the message.
   */
  public static void inject(ButterKnife.Finder finder, final com.dorsarex.ui.goods.AddGoodsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lay_message, "field 'layMessage'");
    target.layMessage = (com.dorsarex.widget.CustomMessagePromptView) view;
    view = finder.findRequiredView(source, R.id.lay_image_container, "field 'layImageContainer'");
    target.layImageContainer = (com.dorsarex.baseui.widget.ImageEditContainer) view;
    view = finder.findRequiredView(source, R.id.tv_image_prompt, "field 'tvImagePrompt'");
    target.tvImagePrompt = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.et_goods_name, "field 'etGoodsName'");
    target.etGoodsName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_unit_desc, "field 'etUnitDesc'");
    target.etUnitDesc = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.tv_category_type, "field 'tvCategoryType'");
    target.tvCategoryType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_category_notice, "field 'tvCategoryNotice'");
    target.tvCategoryNotice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_order_type2, "field 'tvOrderType2'");
    target.tvOrderType2 = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_deliver_type, "field 'tvDeliverType'");
    target.tvDeliverType = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_money_symbol, "field 'tvMoneySymbol'");
    target.tvMoneySymbol = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.food_characteristic, "field 'mViewCharacteristic'");
    target.mViewCharacteristic = (com.dorsarex.baseui.widget.InfoItem1) view;
    view = finder.findRequiredView(source, R.id.shelf_life, "field 'mViewShelfLife'");
    target.mViewShelfLife = (com.dorsarex.baseui.widget.InfoItem1) view;
    view = finder.findRequiredView(source, R.id.lay_change_category, "method 'onChangeCategory'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onChangeCategory();
        }
      });
    view = finder.findRequiredView(source, R.id.lay_reserve_type, "method 'goSetGoodsReserveType'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goSetGoodsReserveType();
        }
      });
    view = finder.findRequiredView(source, R.id.lay_supply_type, "method 'goSetGoodsSupplyType'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.goSetGoodsSupplyType();
        }
      });
  }

  /**
   * Nulls every bound field; listeners stay on their views.
   */
  public static void reset(com.dorsarex.ui.goods.AddGoodsActivity target) {
    target.layMessage = null;
    target.layImageContainer = null;
    target.tvImagePrompt = null;
    target.etGoodsName = null;
    target.etPrice = null;
    target.etUnitDesc = null;
    target.tvCategoryType = null;
    target.tvCategoryNotice = null;
    target.tvOrderType = null;
    target.tvOrderType2 = null;
    target.tvDeliverType = null;
    target.tvMoneySymbol = null;
    target.mViewCharacteristic = null;
    target.mViewShelfLife = null;
  }
}
