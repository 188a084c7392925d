/*
 * Shown while the shop application awaits review. Its two buttons pass the contact_us_phone string
 * to ContextTools.callingUp or open the platform introduction page in WebViewActivity.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorsarex.R;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.utils.ContextTools;

public class ShopApplyStatusWaitingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_apply_status_waiting, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @OnClick(R.id.ui_btn_shop_apply_contact_us)
    void contactUs() {
        // The number comes from the contact_us_phone string resource, so changing it needs no code
        // edit.
        ContextTools.callingUp(getActivity(), getString(R.string.contact_us_phone));
    }

    @OnClick(R.id.ui_btn_platform_introduced)
    void platformIntroduced() {
        Intent intent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
        intent.putExtra("data", H5UrlHelper.platformIntro());
        startActivity(intent);
    }
}
