/*
 * Shows the screen that follows creating a shop. onCreate inflates the layout and lets ButterKnife
 * fill the three injected fields. It then fills the prompt, the avatar and the shop name from the
 * shared account service. onResume and onPause report page timing to the Umeng agent, and a
 * one-off event is sent only on the first resume of each instance. The only click handled, on the
 * go-to-shop button, finishes the activity.
 */
package com.dorsarex.ui.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.baseui.widget.CircleImageView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomSuccessPromptView;
import com.umeng.analytics.MobclickAgent;

public class ShopCreateSuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ShopCreateSuccessActivity";
    private static final String UM_PAGE_NAME = "signup_success";
    @InjectView(R.id.reg_success_prompt)
    CustomSuccessPromptView customSuccessPromptView;

    @InjectView(R.id.imv_chef)
    CircleImageView imvhef;

    @InjectView(R.id.tv_chef_name)
    TextView tvChefName;
    /**
     * Starts true and is cleared after the first onResume, so coming back from another screen does
     * not send the signup event again.
     */
    private boolean mIsFirstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsSdkLog.d(TAG, "onCreate================getTaskId = " + getTaskId());
        setContentView(R.layout.activity_shop_create_success);
        // Must follow setContentView, because injection looks the views up in the layout just set;
        // before this call the three fields are null.
        ButterKnife.inject(this);
        customSuccessPromptView.setSuccessInfo(getString(R.string.title_tv_shop_create_congratulations));
        customSuccessPromptView.setTitle2GONE();
        // A null or empty icon URL skips loading and leaves the avatar view as the layout defined
        // it; an empty shop name likewise keeps the layout's text.
        String imageUrl = AccountService.getAccountService(null).getUserIcon();
        if (!TextUtils.isEmpty(imageUrl)) {
            Utils.loadUserIcon(imageUrl, imvhef, false);
        }
        String shopName = AccountService.getAccountService(null).getUserShopName();
        if (!TextUtils.isEmpty(shopName)) {
            tvChefName.setText(shopName);
        }
        // This button is looked up directly rather than injected, and its clicks reach onClick
        // below.
        findViewById(R.id.btn_goto_chop).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
        if (mIsFirstResume) {
            UmengAnalyticsHelper.umengEvent(UM_PAGE_NAME);
        }
        mIsFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        MsSdkLog.d(TAG, "onDestroy================getTaskId = " + getTaskId());
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through the switch and do nothing.
        switch (v.getId()) {
        case R.id.btn_goto_chop:
            finish();
            break;
        }
    }

}
