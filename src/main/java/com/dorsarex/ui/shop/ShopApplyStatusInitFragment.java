/*
 * Shows the first step of opening a shop: one button either starts the application or goes
 * straight to shop creation, chosen by isShopOpenNeedApply. The flag defaults to true and must be
 * set through setShopOpenNeedApply before onCreateView runs, since both the button label and the
 * click branch read it.
 */
package com.dorsarex.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.H5UrlHelper;

public class ShopApplyStatusInitFragment extends Fragment {

    private static final String TAG = "ShopApplyStatusInitFragment";

    @InjectView(R.id.ui_btn_apply_for_shop_create)
    Button btnShopApply;

    /**
     * True means the apply flow; ShopApplyStatusFragment sets it to false for status 4.
     */
    private boolean isShopOpenNeedApply = true;

    public void setShopOpenNeedApply(boolean needApply) {
        isShopOpenNeedApply = needApply;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MsSdkLog.d(TAG, "----- onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_shop_apply_status_init, container, false);
        // Injection must come before the setText calls, which use the btnShopApply field that the
        // injector assigns.
        ButterKnife.inject(this, rootView);

        if (isShopOpenNeedApply) {
            btnShopApply.setText(R.string.btn_title_apply_for_shop_create);
        } else {
            btnShopApply.setText(R.string.btn_title_go_open_shop_now);
        }

        return rootView;
    }

    @OnClick(R.id.ui_btn_apply_for_shop_create)
    void applyForShopCreate() {
        if (isShopOpenNeedApply) {
            // Started for a result using ShopApplyActivity's request code, unlike the plain start
            // of ShopCreateActivity in the other branch.
            startActivityForResult(new Intent(getActivity().getApplicationContext(), ShopApplyActivity.class), ShopApplyActivity.ShopApplyActivityRequestCode);
        } else {
            startActivity(new Intent(getActivity().getApplicationContext(), ShopCreateActivity.class));
        }
    }

    @OnClick(R.id.ui_btn_platform_introduced)
    void platformIntroduced() {
        Intent intent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
        intent.putExtra("data", H5UrlHelper.platformIntro());
        startActivity(intent);
    }
}
