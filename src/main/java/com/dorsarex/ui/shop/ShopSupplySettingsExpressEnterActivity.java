/*
 * Shows the express delivery entry screen, whose rows depend on two global switches in Constants
 * that are read once in onCreate. The fee settings row opens a web page at
 * H5UrlHelper.sH5DeliveryExpressSetting. The template row is shown only when
 * sIsCompatibleLogistics is true and opens the native fee editor
 * ShopSupplySettingsExpressActivity. The calculation row appears only when sPostageCalcSwitch is
 * true.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.H5UrlHelper;

/**
 * Entry screen of the express delivery settings.
 */
public class ShopSupplySettingsExpressEnterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ui.shop.ShopSupplySettingsExpressEnterActivity";
    private static final String UM_PAGE_NAME = "seller_setting_delivery";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_supply_express_enter_settings);

        findViewById(R.id.lay_express_fee_settings).setOnClickListener(this);

        // judge sIsCompatibleLogistics
        if (Constants.sIsCompatibleLogistics) {
            findViewById(R.id.lay_express_template).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_express_template).setOnClickListener(this);
        } else {
            findViewById(R.id.lay_express_template).setVisibility(View.GONE);
            findViewById(R.id.divider_above_template).setVisibility(View.GONE);
            findViewById(R.id.tv_express_template).setVisibility(View.GONE);
        }

        // Visibility is set in both branches, so the result does not depend on the layout's
        // default.
        if (Constants.sPostageCalcSwitch) {
            findViewById(R.id.divider_above_express_calc).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_express_calc).setVisibility(View.VISIBLE);
            findViewById(R.id.lay_express_calc).setOnClickListener(this);
        } else {
            findViewById(R.id.divider_above_express_calc).setVisibility(View.GONE);
            findViewById(R.id.lay_express_calc).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Views whose id has no case fall to default and do nothing.
        switch (v.getId()) {
            case R.id.lay_express_fee_settings:
                ContextTools.gotoWebviewActivity(this, H5UrlHelper.sH5DeliveryExpressSetting);
                break;

            case R.id.lay_express_template:
                intent = new Intent(this, ShopSupplySettingsExpressActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

}
