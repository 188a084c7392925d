/*
 * Runs the shop-name step of shop creation. The name field must be non-empty and also has a
 * NameTextWatcher attached. On next, the name is saved and checked with
 * ApiClient.validateShopName, and only a successful reply tells the host's
 * ShopCreateNameSetListener. The host is cast to that listener in onAttach and cleared in
 * onDetach, so the callback checks that the fragment is still attached before using it.
 */
package com.dorsarex.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lordetia.form.core.ValidationRule;
import com.lordetia.ValidationResult;
import com.lordetia.form.core.FormValidator;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.ui.util.NameTextWatcher;

public class ShopCreateSetNameFragment extends BaseFragment {
    private static final String TAG = "Shop_Create_SetName_Fragment";
    ShopCreateNameSetListener nameSetListener;
    @InjectView(R.id.ui_et_shop_create_shop_name)
    EditText etShopName;
    /**
     * Saved when next is pressed, so the name reported after the server check is the one sent to
     * it, even if the field changes while the request runs.
     */
    private String mShopName = "";

    private FormValidator mValidator = null;
    private boolean mIsFirstResume = true;

   public interface ShopCreateNameSetListener{
        void onShopCreateNameSetted(String displayedShopName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shop_create_set_name, container, false);
        ButterKnife.inject(this, rootView);

        // The field must be non-empty before any network request is made.
        mValidator = new FormValidator(rootView);
        mValidator.addRules(R.id.ui_et_shop_create_shop_name,
                ValidationRule.Required);
        etShopName.addTextChangedListener(new NameTextWatcher(getActivity(),
                10, 3));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mIsFirstResume){
            UmengAnalyticsHelper.umengEvent("openstore_storename");
        }
        mIsFirstResume = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            // If the host does not implement the listener, the cast error is only logged and
            // nameSetListener stays null.
            nameSetListener = (ShopCreateNameSetListener)activity;
        }catch (Exception e){
            MsSdkLog.e(TAG, activity.toString() + "must implement ShopCreateNameSetListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        nameSetListener = null;
    }

    @OnClick(R.id.ui_btn_shopcreate_setname_next)
    void nameSetFinished(){
        ValidationResult validationResult = mValidator.validate();
        if(validationResult.passed) {
            ContextTools.hideSoftKeyboard(getActivity());
            mShopName = etShopName.getText().toString();

            // The callback takes the activity as its context; the host is notified from its
            // onSuccess, not here.
            ApiClient.validateShopName(getActivity(),
                    mShopName,
                    new ValidateShopNameCallback(getActivity()));
        }
    }

    /**
     * Inner class, so it reads the fragment's mShopName and nameSetListener.
     */
    public class ValidateShopNameCallback extends ApiUICallback {
        public ValidateShopNameCallback(Context ctx) {
            super(ctx);
        }

        @Override
        public void onSuccess(ApiResponse response, Object tag, Object rawResult) {
            super.onSuccess(response, tag, rawResult);
            // The reply can come after the fragment is detached, when onDetach has set
            // nameSetListener to null, or after the activity is finishing; either case returns
            // without notifying.
            if (ContextTools.isFragmentNotAttached(ShopCreateSetNameFragment.this) ||
                    ContextTools.isActivityFinish(ShopCreateSetNameFragment.this.getActivity())) {
                return;
            }
            // Any exception from the host's handler is caught and logged at debug level, so it
            // does not leave this callback.
            try {
                nameSetListener.onShopCreateNameSetted(mShopName);
            } catch (Exception e) {
                MsSdkLog.d(TAG, e.toString());
            }
        }
    }
}
