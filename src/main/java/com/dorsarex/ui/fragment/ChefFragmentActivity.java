/*
 * Hosts two fragments declared in the layout and shows one of them on each resume:
 * PrivateChefFragment when the account is logged in and has a shop, otherwise
 * PrivateChefFragmentNotLogin. Both are looked up once in onCreate and reused by every later
 * transaction.
 */
package com.dorsarex.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.dorsarex.R;
import com.dorsarex.service.AccountService;

public class ChefFragmentActivity extends FragmentActivity {

    private static final String TAG = "ChefFragmentActivity";

    PrivateChefFragmentNotLogin mPrivateChefFragmentNotLogin = null;
    PrivateChefFragment mPrivateChefFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chef_fragment_activity);

        ButterKnife.inject(this);

        // The fragments in fragment_container and fragment_container1 must be of these types, or
        // the casts throw.
        mPrivateChefFragmentNotLogin = (PrivateChefFragmentNotLogin) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        mPrivateChefFragment = (PrivateChefFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
    }

    // 显示或隐藏fragment
    @Override
    protected void onResumeFragments() {
        // Checked on every resume, so logging in or gaining a shop elsewhere switches the visible
        // fragment when the user returns.
        super.onResumeFragments();
        AccountService accountService = AccountService.getAccountService(null);
        if (accountService.isLogin() && accountService.isUserHasShop()) {// 已经登录，并且有店铺
            getSupportFragmentManager().beginTransaction().hide(mPrivateChefFragmentNotLogin).show(mPrivateChefFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(mPrivateChefFragment).show(mPrivateChefFragmentNotLogin).commit();
        }
    }

}
