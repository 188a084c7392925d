/*
 * Shows one chosen point of interest and collects a free-text address comment for it, then passes
 * both to the host activity. The caller hands in the PoiItem with setupWithPoiItem. onCreateView
 * renders its city name, area name, snippet and title. Tapping the done button sends the item and
 * the comment to the activity through AddressCommentSetListener.
 */
package com.dorsarex.ui.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.BaseFragment;

public class AddressDespFragment extends BaseFragment {

    static final String TAG = "Address_Desp_Fragment";
    @InjectView(R.id.ui_tv_address_comment)
    TextView tvAddressComment;
    private PoiItem poiItem = null;
    private TextView tvAddress, tvPoiName;
    private AddressCommentSetListener mCommentSetListener;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_address_desp, container,
                false);

        tvAddress = (TextView) rootView.findViewById(R.id.ui_tv_address_set_address);
        tvPoiName = (TextView) rootView.findViewById(R.id.ui_tv_address_set_poiname);

        // setupWithPoiItem must run before the view is created; a later call does not update these
        // texts.
        if (poiItem != null) {
            tvAddress.setText(poiItem.getCityName() + " " + poiItem.getAdName() + " " + poiItem.getSnippet());
            tvPoiName.setText(poiItem.getTitle());
        }

        // Binds tvAddressComment and the done button's click after the manual lookups above.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener; if the cast fails, only an error is
            // logged and mCommentSetListener stays null.
            mCommentSetListener = (AddressCommentSetListener) activity;
        } catch (Exception ex) {
            MsSdkLog.e(TAG, "activity must implement AddressCommentSetListener");
        }
    }

    public void setupWithPoiItem(PoiItem p) {
        poiItem = p;
    }

    @OnClick(R.id.ui_btn_address_comment_set_done)
    public void onAddressCommentSetDone() {
        // An empty comment shows a warning and reports nothing to the activity.
        if (tvAddressComment.getText().toString().length() <= 0) {
            showWarningMessage("请输入地址补充信息");
        } else {
            mCommentSetListener.onAddressCommentSetted(poiItem, tvAddressComment.getText().toString());
        }
    }

    public interface AddressCommentSetListener {
        void onAddressCommentSetted(PoiItem item, String comment);
    }
}
