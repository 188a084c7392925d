/*
 * Shown when the shop application is allowed: it inflates its layout, lets ButterKnife bind its
 * two buttons, and each button starts a new activity.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.R;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.H5UrlHelper;

public class ShopApplyStatusAllowedFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_apply_status_allowed, container, false);
        // Binding must follow inflation, because the click handlers are attached to views found
        // inside rootView.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @OnClick(R.id.ui_btn_show_shop_create)
    void showOpenShop() {
        startActivity(new Intent(getActivity().getApplicationContext(), ShopCreateActivity.class));
    }

    @OnClick(R.id.ui_btn_platform_introduced)
    void platformIntroduced() {
        Intent intent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
        // WebViewActivity receives the platform introduction address under the extra key "data".
        intent.putExtra("data", H5UrlHelper.platformIntro());
        startActivity(intent);
    }

}
