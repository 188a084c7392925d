/*
 * Entry screen for nearby delivery. It shows summary texts for fee, delivery period and delivery
 * time, and links each row to a help page. Delivery info is requested in onCreate and again in
 * onNewIntent. Each successful reply replaces mDeliveryInfo and redraws the three texts. When
 * Constants.sIsCompatibleLogistics is set, a template row with its label and dividers is shown and
 * opens ShopSupplySettingsNearByActivity. Otherwise all four of those views are hidden.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.model.DeliveryInfo;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.H5UrlHelper;

public class ShopSupplySettingsNearByEnterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ui.shop.ShopSupplySettingsNearByEnterActivity";
    private static final String UM_PAGE_NAME = "seller_setting_delivery";


    DeliveryInfo mDeliveryInfo = null;
    TextView tvNearbyFee = null;
    TextView tvDeliveryTime = null;
    TextView tvDistanceTime = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_supply_nearby_enter_settings);


        findViewById(R.id.lay_nearby_fee).setOnClickListener(this);
        findViewById(R.id.lay_delivery_time).setOnClickListener(this);
        findViewById(R.id.lay_distance_time).setOnClickListener(this);
        // The flag is read once here, so changing it later does not show or hide the template
        // views until the screen is recreated.
        if(Constants.sIsCompatibleLogistics){
            findViewById(R.id.lay_nearby_template).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_nearby_template).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_top_nearby_template).setVisibility(View.VISIBLE);
            findViewById(R.id.divider_bottom_nearby_template).setVisibility(View.VISIBLE);
            // Only this branch attaches a click listener to the template row, so the hidden row
            // never reaches the lay_nearby_template case.
            findViewById(R.id.lay_nearby_template).setOnClickListener(this);
        }else{
            findViewById(R.id.lay_nearby_template).setVisibility(View.GONE);
            findViewById(R.id.tv_nearby_template).setVisibility(View.GONE);
            findViewById(R.id.divider_top_nearby_template).setVisibility(View.GONE);
            findViewById(R.id.divider_bottom_nearby_template).setVisibility(View.GONE);
        }


        tvNearbyFee = (TextView) findViewById(R.id.tv_nearby_fee);
        tvDeliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
        tvDistanceTime = (TextView) findViewById(R.id.tv_distance_time);


        // A null reply is ignored, so earlier text stays on screen. Non-null data is cast to
        // DeliveryInfo before use.
        ApiClient.getDeliverInfo(this, new ApiUICallback(mContext){
            @Override
            public void onSuccess(ApiResponse response, Object requestParams, Object data) {
                super.onSuccess(response, requestParams, data);
                DeliveryInfo deliveryInfo = (DeliveryInfo)data;
                if(deliveryInfo != null){
                    mDeliveryInfo = deliveryInfo;
                    refreshUI();
                }
            }
        });


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        ApiClient.getDeliverInfo(this, new ApiUICallback(mContext){
            @Override
            public void onSuccess(ApiResponse response, Object requestParams, Object data) {
                super.onSuccess(response, requestParams, data);
                DeliveryInfo deliveryInfo = (DeliveryInfo)data;
                if(deliveryInfo != null){
                    mDeliveryInfo = deliveryInfo;
                    refreshUI();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
      // Three rows open web pages by their H5UrlHelper addresses. The template row starts the
      // editable settings screen.
      switch (v.getId()) {
          case R.id.lay_nearby_fee: {
              ContextTools.gotoWebviewActivity(this, H5UrlHelper.sH5DeliveryNearbyRangeAndCost);
          }break;
          case R.id.lay_delivery_time:{
              ContextTools.gotoWebviewActivity(this, H5UrlHelper.sH5DeliveryNearbyTime);
          }break;
          case R.id.lay_distance_time: {
              ContextTools.gotoWebviewActivity(this, H5UrlHelper.sH5DeliveryNearbyTravelTime);
          }break;
          case R.id.lay_nearby_template: {
                startActivity(new Intent(this,ShopSupplySettingsNearByActivity.class));
          }break;
      }
    }


    /**
     * Each text is replaced only when its field is non-empty, so a blank field leaves the label as
     * it was in the layout or the last value shown.
     */
    final void refreshUI() {
        if(mDeliveryInfo != null){
            if(!TextUtils.isEmpty(mDeliveryInfo.scopeFee)) {
                tvNearbyFee.setText(mDeliveryInfo.scopeFee);
            }
            if(!TextUtils.isEmpty(mDeliveryInfo.deliveryPeriod)) {
                tvDeliveryTime.setText(mDeliveryInfo.deliveryPeriod);
            }
            if(!TextUtils.isEmpty(mDeliveryInfo.deliverTime)) {
                tvDistanceTime.setText(mDeliveryInfo.deliverTime);
            }
        }


    }
}
