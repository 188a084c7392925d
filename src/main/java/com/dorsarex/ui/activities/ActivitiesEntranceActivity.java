/*
 * Entry page for shop activities with three tappable rows: two open the activity list for the
 * FOR_EAT or FOR_BUY_GIFTS type through ContextTools, and the third opens chef coupons for the
 * current user's shop.
 */
package com.dorsarex.ui.activities;

import android.os.Bundle;
import android.view.View;

import com.dorsarex.R;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;

public class ActivitiesEntranceActivity extends BaseActivity implements
        View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activities_entrance);
        initUI();
    }

    /**
     * Every row registers this activity as its click listener, so all taps are routed through
     * onClick.
     */
    void initUI() {

        View layAAEEat = findViewById(R.id.ui_rl_aae_eat);
        layAAEEat.setOnClickListener(this);

        View layAAEBuyGifts = findViewById(R.id.ui_rl_aae_buy_gifts);
        layAAEBuyGifts.setOnClickListener(this);

        View chefCouponEnter = findViewById(R.id.ui_chef_coupon_enter);
        chefCouponEnter.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_rl_aae_eat:
                ContextTools.gotoActivityList(this, ActivityTypeEnum.FOR_EAT);
                break;
            case R.id.ui_rl_aae_buy_gifts:
                ContextTools.gotoActivityList(this, ActivityTypeEnum.FOR_BUY_GIFTS);
                break;
            case R.id.ui_chef_coupon_enter:
                AccountService accountService = AccountService.getAccountService(null);
                Integer shopId = accountService.getUserShopId();
                // Without a shop id from AccountService the tap does nothing; otherwise the
                // Integer id is widened to long for gotoChefCoupons, e.g. 1024 becomes 1024L.
                if(shopId != null) {
                    long sid = shopId.longValue();
                    ContextTools.gotoChefCoupons(ActivitiesEntranceActivity.this, sid);
                }
                break;
        }
    }
}
