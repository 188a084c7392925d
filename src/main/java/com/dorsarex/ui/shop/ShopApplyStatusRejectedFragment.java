/*
 * Shows why a shop application was rejected and lets the user apply again with the earlier data.
 * The owner must call setShopApplyStatus before the view is created, because onCreateView reads
 * rejectMsg and onApplyAgain reads shopApplyBO from that object.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.model.ShopApplyStatus;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.H5UrlHelper;

public class ShopApplyStatusRejectedFragment extends BaseFragment {
    private static final String TAG = "ShopApplyStatusRejectedFragment";

    private ShopApplyStatus shopApplyStatus;

    public void setShopApplyStatus(ShopApplyStatus result) {
        shopApplyStatus = result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_apply_status_rejected, container, false);
        TextView tvMsg = (TextView) rootView.findViewById(R.id.ui_tv_shop_apply_reject_message);
        // The fixed prefix is joined with rejectMsg by string concatenation, so a null rejectMsg
        // shows as the text null.
        tvMsg.setText("拒绝原因 " + shopApplyStatus.rejectMsg);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @OnClick(R.id.ui_btn_shop_apply_again)
    void onApplyAgain() {
        MsSdkLog.d(TAG, "onApplyAgain");
        Intent intent = new Intent(getActivity(), ShopApplyActivity.class);
        // The earlier application goes to ShopApplyActivity as a fastjson-serialized JSON string
        // under the extra key "data".
        intent.putExtra("data", JSON.toJSONString(shopApplyStatus.shopApplyBO));
        // Started with the activity as context, rather than the application context that
        // platformIntroduced uses.
        getActivity().startActivity(intent);
    }



    @OnClick(R.id.ui_btn_platform_introduced)
    void platformIntroduced() {
        Intent intent = new Intent(getActivity().getApplicationContext(), WebViewActivity.class);
        intent.putExtra("data", H5UrlHelper.platformIntro());
        startActivity(intent);
    }
}
