/*
 * Asks the server for the logged-in user's shop application status each time the fragment starts,
 * then shows a matching status image and swaps a child fragment into the display container.
 * onStart sends the request with an ApplyStatusCallback. If the activity has not finished, its
 * onSuccess casts the reply to ShopApplyStatus and passes it to displayViewByStatus, which picks
 * the image and fragment by the numeric status. ivApplyStatus is set in onCreateView and must
 * exist before a reply arrives.
 */
package com.dorsarex.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.model.ShopApplyStatus;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.utils.ContextTools;

public class ShopApplyStatusFragment extends BaseFragment {
    private static final String TAG = "shop.ShopApplyStatusFragment";

    /**
     * Status codes carried in the reply; the switch in displayViewByStatus maps each one to an
     * image and a child fragment.
     */
    private static final int APPLY_STATUS_WAITING = 0;
    private static final int APPLY_STATUS_ALLOW = 1;
    private static final int APPLY_STATUS_REJECT = 2;
    private static final int APPLY_STATUS_INIT = 3;
    private static final int APPLY_STATUS_NONEED = 4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MsSdkLog.d(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_shop_before_create, container, false);
        ivApplyStatus = (ImageView) view.findViewById(R.id.ui_iv_shop_apply_status);
        return view;
    }

    /**
     * Status image, found in onCreateView and changed on every successful reply.
     */
    ImageView ivApplyStatus;

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen queries the status again and rebuilds
        // the child fragment.
        final AccountService accountService = AccountService.getAccountService(null);
        ApiClient.findApplyOpenShopStatusByUser(getActivity(), accountService.getLoginUid(),
                new ApplyStatusCallback(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        MsSdkLog.d(TAG, "onResume");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MsSdkLog.d(TAG, "onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Callback given to the status request; its context is the activity current when onStart ran.
     */
    public class ApplyStatusCallback extends ApiUICallback {
        public ApplyStatusCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse apiResponse, Object reqObject,
                              Object data) {
            super.onSuccess(apiResponse, reqObject, data);
            // Skips the reply if the activity is finishing, so no view or transaction is touched
            // on a closing screen.
            if (!ContextTools.isActivityFinish(ShopApplyStatusFragment.this.getActivity())) {
                // A reply whose data is not a ShopApplyStatus, or any exception while building the
                // display, is caught here and only logged.
                try {
                    ShopApplyStatus shopApplyResult = (ShopApplyStatus) data;
                    displayViewByStatus(shopApplyResult);
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }

    private void displayViewByStatus(ShopApplyStatus result) {
        // One transaction per reply: replace drops whatever fragment was in the container, so
        // repeated replies leave only the latest one shown.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // A status outside 0 to 4 matches no case, so neither the image nor the container is set
        // before ft.commit() runs.
        switch (result.status) {
            case APPLY_STATUS_WAITING:
                ivApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.shop_apply_waiting));
                ft.replace(R.id.ui_shop_apply_display_container, new ShopApplyStatusWaitingFragment());
                break;
            case APPLY_STATUS_ALLOW:
                ivApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.shop_apply_allow));
                ft.replace(R.id.ui_shop_apply_display_container, new ShopApplyStatusAllowedFragment());
                break;
            case APPLY_STATUS_REJECT:
                // Only the rejected view receives the whole result, because it shows rejectMsg and
                // later resends shopApplyBO.
                ShopApplyStatusRejectedFragment rejecetedFragment = new ShopApplyStatusRejectedFragment();
                rejecetedFragment.setShopApplyStatus(result);
                ivApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.shop_apply_rejected));
                ft.replace(R.id.ui_shop_apply_display_container, rejecetedFragment);
                break;
            case APPLY_STATUS_INIT:
                ivApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.shop_apply_init));
                ft.replace(R.id.ui_shop_apply_display_container, new ShopApplyStatusInitFragment());
                break;
            // Status 4 reuses the init image and fragment but turns off the apply step, so its
            // button goes straight to shop creation.
            case APPLY_STATUS_NONEED:
                ivApplyStatus.setImageDrawable(getResources().getDrawable(R.drawable.shop_apply_init));
                ShopApplyStatusInitFragment fragment = new ShopApplyStatusInitFragment();
                fragment.setShopOpenNeedApply(false);
                ft.replace(R.id.ui_shop_apply_display_container, fragment);
                break;
        }
        ft.commit();
    }
}
