/*
 * Runs a two-step change of the login phone number. The first fragment is placed in
 * R.id.frg_container by the layout, and when it reports success the second fragment is added over
 * it on the back stack. When the second step finishes, the activity returns RESULT_OK with an
 * empty Intent and closes.
 */
package com.dorsarex.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.BaseActivity;

/**
 * 
 * @ClassName ModifyLoginNumberActivity
 * @Description 修改登录手机号
 */
public class ModifyLoginNumberActivity extends BaseActivity implements ModifyLoginNumberFirstFragment.ModifyLoginNumberFirstListener, ModifyLoginNumberNextFragment.ModifyLoginNumberNextListener {
    private static final String TAG = "app.ShopCreateActivity";
    private ModifyLoginNumberFirstFragment mFirstFragment;
    private ModifyLoginNumberNextFragment mNextFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_login_number);
        mFirstFragment = (ModifyLoginNumberFirstFragment) getSupportFragmentManager().findFragmentById(R.id.frg_container);
        ButterKnife.inject(this);
        // Injects views into the first fragment from this activity's hierarchy, so it must come
        // after setContentView.
        ButterKnife.inject(mFirstFragment, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MsSdkLog.d(TAG, "=============onSaveInstanceState");
    }

    @Override
    public void onModifyPhoneFirstFinished(String verifyCode) {
        showSuccessMessage("原手机号验证成功");
        mNextFragment = new ModifyLoginNumberNextFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.frg_container, mNextFragment);
        // With the back stack entry, Back pops the second step and shows the first fragment again.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onModifyPhoneNextFinished() {
        showSuccessMessage("登录手机号修改成功");
        // The caller reads the new number from AccountService, not from this Intent.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

}
