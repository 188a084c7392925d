/*
 * Shows the top-level delivery settings screen with three rows, each opening its own settings
 * screen: nearby delivery, express delivery and self pickup. The activity is the click listener
 * for all three rows, and onClick picks the target screen from the clicked view's id.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.ui.BaseActivity;

/**
 * Entry screen of the shop supply settings, providing sub-entrances for the different delivery ways.
 */
public class ShopSupplySettingsEnterActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ui.shop.ShopSupplySettingsEnterActivity";
    private static final String UM_PAGE_NAME = "seller_setting_delivery";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views
        // to attach the listener to.
        setContentView(R.layout.activity_shop_supply_settings_enter);

        //nearby
        findViewById(R.id.lay_ps).setOnClickListener(this);
        //Express
        findViewById(R.id.lay_kd).setOnClickListener(this);
        //Pickup(self pick up)
        findViewById(R.id.lay_zt).setOnClickListener(this);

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
        // Each case starts a plain activity with no extras and no result expected; an id outside
        // the three rows falls to default and does nothing.
        switch (v.getId()) {
            case R.id.lay_ps:
                intent = new Intent(this, ShopSupplySettingsNearByEnterActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_kd:
                intent = new Intent(this, ShopSupplySettingsExpressEnterActivity.class);
                startActivity(intent);
                break;
            case R.id.lay_zt:
                intent = new Intent(this, ShopSupplySettingsSelfPickActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
