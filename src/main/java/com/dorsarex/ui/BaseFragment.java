/*
 * Fragment counterpart of BaseActivity's loading-dialog and message helpers, acting through the
 * host activity. Each fragment keeps its own cached dialog in mWaitDialog; show and hide do
 * nothing when ContextTools reports the fragment unattached or the host activity finishing.
 * onDestroyView dismisses the dialog and passes the fragment to LeakCanary's RefWatcher.
 */
package com.dorsarex.ui;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.ToastTools;
import com.dorsarex.listener.IWaitDialog;
import com.dorsarex.utils.ContextTools;
import com.squareup.leakcanary.RefWatcher;

/**
 * <p/>
 * 描述：基类的Fragment
 */
public class BaseFragment extends Fragment implements IWaitDialog {

    private static final String TAG = "BaseFragment";

    protected Dialog mWaitDialog = null;
    protected String mToastMsg = "载入中";

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ContextTools.dismissLoading(mWaitDialog);
        // The null check lets this run when DorsarexApp.getRefWatcher returns no watcher.
        RefWatcher refWatcher = DorsarexApp.getRefWatcher(getActivity());
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }

    //首次创建Loading的dialog
    @Override
    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    @Override
    public void showLoadingDialog(boolean forceCreate) {
        // The two empty branches are intentional no-ops: a dialog is only created or shown with a
        // live, attached host activity.
        if (ContextTools.isFragmentNotAttached(this)) {
            // Fragment has not yet attached
        } else if (ContextTools.isActivityFinish(getActivity())) {
            // Activity has been finished
        } else {
            // Same caching rule as BaseActivity: forceCreate replaces the reference, otherwise a
            // dialog is created only when none is cached.
            if (forceCreate) {//强制创建,且显示
                mWaitDialog = ToastTools.showLoading(getActivity(), mToastMsg);
            } else if (mWaitDialog == null) {
                mWaitDialog = ToastTools.showLoading(getActivity(), mToastMsg);
            }
            if (mWaitDialog != null && !mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        }
    }

    @Override
    public void hideLoadingDialog() {
        hideLoadingDialog(false);
    }

    @Override
    public void hideLoadingDialog(boolean forceCreate) {
        if (ContextTools.isFragmentNotAttached(this)) {
            // Fragment has not yet attached
        } else if (ContextTools.isActivityFinish(getActivity())) {
            // Activity has been finished
        } else {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }

            // Resets the message to the default and pre-builds a dialog that the next non-forced
            // show reuses.
            if (forceCreate) {
                mToastMsg = "载入中";
                mWaitDialog = ToastTools.showLoading(getActivity(), mToastMsg);
            }
        }
    }

    public void showDebugMessage(String msg) {
        // Uses the application context, so unlike the helpers below it does not depend on
        // getActivity(), which is null while the fragment is detached.
        Toast.makeText(DorsarexApp.sAppContext, msg, Toast.LENGTH_SHORT).show();
    }

    public void showSuccessMessage(String msg) {
        ContextTools.showToastMessage(getActivity(), 0, msg);
    }

    public void showFailedMessage(String msg) {
        ContextTools.showToastMessage(getActivity(), 1, msg);
    }

    public void showWarningMessage(String msg) {
        ContextTools.showToastMessage(getActivity(), 2, msg);
    }

    public void showWarningMessage(int msgId) {
        // Fragment.getString resolves through the host's resources, so this needs the fragment to
        // be attached.
        ContextTools.showToastMessage(getActivity(), 2, getString(msgId));
    }

    public void showNetworkMessage(String msg) {
        ContextTools.showToastMessage(getActivity(), 3, msg);
    }

}
