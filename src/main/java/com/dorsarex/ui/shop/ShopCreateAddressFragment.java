/*
 * Runs the address step of shop creation. onCreateView inflates the layout, binds views and sets a
 * validator that requires the address value view to be filled. The set-address button opens
 * SettingAddressActivity through the host activity, and setDisplayedAddress writes the text into
 * the value view. The finish button notifies the host only when validation passes. The host must
 * implement ShopCreateAddressListener, which is cast in onAttach and cleared in onDetach.
 */
package com.dorsarex.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordetia.form.core.ValidationRule;
import com.lordetia.ValidationResult;
import com.lordetia.form.core.FormValidator;
import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.common.SettingAddressActivity;
import com.dorsarex.utils.UmengAnalyticsHelper;

public class ShopCreateAddressFragment extends BaseFragment {
    private static final String TAG = "app.ShopCreateAddressFragment";
    private ShopCreateAddressListener mListener;
    private int mAddressRequestCode;
    private static final int REQUEST_FOR_ADDRESS = 100;
    @InjectView(R.id.ui_tv_shop_address)
    TextView tvAddress;
    @InjectView(R.id.ui_tv_shop_address_value)
    TextView tvAddressValue;

    private FormValidator mValidator = null;
    /**
     * Instance flag, so the analytics event below fires once per fragment object, not once per app
     * run.
     */
    private boolean mIsFirstResume = true;

    public interface ShopCreateAddressListener{
        void onShopCreateaddressSetted();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_create_address, container, false);
        // Binding must come before the validator and any use of tvAddress or tvAddressValue, which
        // are null until this call.
        ButterKnife.inject(this, rootView);

        mValidator = new FormValidator(rootView);
        mValidator.addRules(R.id.ui_tv_shop_address_value, ValidationRule.Required);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after every resume, so later resumes, such as returning from the
        // address screen, send no event.
        if(mIsFirstResume){
            UmengAnalyticsHelper.umengEvent("openstore_address");
        }
        mIsFirstResume = false;
    }

    @OnClick(R.id.ui_btn_shop_create_go_set_address)
    public void onSetAddressClicked() {
        // The extras tell SettingAddressActivity it is editing a shipping address in the shop
        // setting flow. The activity, not this fragment, starts it for a result, so the host
        // activity gets the result first.
        Intent intent = new Intent(getActivity().getApplicationContext(), SettingAddressActivity.class);
        intent.putExtra("shippingAddressEdit", true);
        intent.putExtra("shopSetting", true);
        getActivity().startActivityForResult(intent,
                200);
    }

    @OnClick(R.id.ui_btn_shopcreate_finish)
    public void onShopCreateAddressSetDone(){
        ValidationResult validationResult = mValidator.validate();
        // The listener is told only when the address value view passes ValidationRule.Required.
        if(validationResult.passed) {
            mListener.onShopCreateaddressSetted();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MsSdkLog.d(TAG, "onActivityResult");
    }

    public void setAddressRequestCode(int code) {
        mAddressRequestCode = code;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // If the host does not implement the interface, the ClassCastException is caught and
            // only logged, and mListener stays null.
            mListener = (ShopCreateAddressListener)activity;

        }catch (Exception e){
            MsSdkLog.e(TAG, "activity must implement ShopCreateAddressListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment holds no reference to its old host.
        mListener = null;
    }


    public void setDisplayedAddress(String address){
        // The guard skips the update while no view is bound, such as before onCreateView or after
        // reset.
        if(tvAddressValue != null){
            tvAddressValue.setText(address);
        }
    }
}
