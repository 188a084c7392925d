/*
 * Shows the seller's shop settings and sends each settings row to its own editor screen. Every
 * onResume reloads the settings from the server; the callback stores them in mShopSettingsInfo and
 * refreshes the text views, and row clicks do nothing until that first load succeeds. Editors
 * started for a result hand back a "data" or "value" extra, which onActivityResult writes into
 * mShopSettingsInfo and the views. The address is the exception: it is sent to the server and
 * shown only after ModifyAddressCallback succeeds. The payment row first needs a stored account or
 * a password check through ContextTools.
 */
package com.dorsarex.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.Address;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.model.ShopInfoEnum;
import com.dorsarex.model.ShopSettingsInfoRO;
import com.dorsarex.model.UserAccount;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.common.SettingAddressActivity;
import com.dorsarex.utils.Constants;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 店铺设置Activity
 */
public class ShopSettingsActivity extends BaseActivity implements View.OnClickListener,
        ContextTools.OnVerifyPasswordListener {
    private static final String TAG = "app.ui.shop.ShopSettingsActivity";
    private static final String UM_PAGE_NAME = "seller_setting_index";


    /*
     * Request code for startActivityForResult() call.
     */
    private static final int REQUEST_FOR_CONTACT_PHONE = 103;
    /**
     * Each code selects one branch in onActivityResult. The values 103 to 109 are distinct, so at
     * most one branch handles a given result.
     */
    private static final int REQUEST_FOR_SHOPINFO_ADDRESS = 104;
    private static final int REQUEST_FOR_SHOPINFO_NAME = 105;
    private static final int REQUEST_FOR_SHOPINFO_INTRO = 106;
    private static final int REQUEST_FOR_SHOP_ACCOUNT = 107;
    private static final int REQUEST_FOR_SHOP_SCHEDULE = 108;
    private static final int REQUEST_FOR_SHOP_ANNOUNCE = 109;

    @InjectView(R.id.ui_tv_ss_shop_name) TextView tvShopName;
    @InjectView(R.id.ui_tv_ss_shop_address) TextView tvShopAddress;
    @InjectView(R.id.ui_tv_ss_shop_intro) TextView tvShopIntro;
    @InjectView(R.id.ui_tv_ss_shop_phone) TextView tvShopPhone;
    @InjectView(R.id.ui_tv_ss_bank_account) TextView tvShopPayment;
    @InjectView(R.id.ui_tv_ss_shop_schedule) TextView tvShopSchedule;
    @InjectView(R.id.ui_tv_ss_shop_announce) TextView tvShopAnnounce;

    /**
     * Null until the first load succeeds, then replaced by each reload from onResume. Local edits
     * made in onActivityResult therefore last only until that reply arrives.
     */
    private ShopSettingsInfoRO mShopSettingsInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_settings);
        ButterKnife.inject(this);

        setListener();

        // The certification row is shown only when the global flag is on, though its click
        // listener is registered either way.
        if (Constants.sIsIdentificationInfoOpen) {
            findViewById(R.id.ui_ll_ass_shop_certification).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ui_ll_ass_shop_certification).setVisibility(View.GONE);
        }
    }

    /**
     * Registers this activity as the listener for all nine rows; onClick tells them apart by view
     * id.
     */
    private void setListener() {
        findViewById(R.id.ui_btn_ss_shop_name).setOnClickListener(this);
        findViewById(R.id.ui_btn_ss_shop_address).setOnClickListener(this);
        findViewById(R.id.ui_btn_ss_shop_intro).setOnClickListener(this);
        findViewById(R.id.ui_btn_ss_shop_phone).setOnClickListener(this);
        findViewById(R.id.ui_btn_ss_shop_certification).setOnClickListener(this);//认证信息
        findViewById(R.id.ui_btn_ss_bank_account).setOnClickListener(this);
        findViewById(R.id.ui_btn_ss_shop_schedule).setOnClickListener(this);
        findViewById(R.id.ui_btn_ss_shop_announce).setOnClickListener(this);
        findViewById(R.id.ui_btn_ss_shop_qrcode).setOnClickListener(this);

    }

    /**
     * Called from onResume rather than onCreate, so coming back from any editor screen refreshes
     * the data.
     */
    private void loadData() {
        final AccountService accountService = AccountService.getAccountService(null);

        if (accountService.isUserHasShop()) {
            ApiClient.findShopSettingsByShopId(this, accountService.getUserShopId(),
                    new ShopSettingInfoCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        // Every row is inert until the settings load, since most branches read mShopSettingsInfo.
        if (mShopSettingsInfo != null) {
            Intent intent = new Intent();
            switch (view.getId()) {
                case R.id.ui_btn_ss_shop_name:
                    if (mShopSettingsInfo != null) {
                        intent.setClass(this, ShopNameEditActivity.class);
                        intent.putExtra("value", mShopSettingsInfo.shopName);
                        // The count is sent as a string; for example, remainModifyCount 2 is
                        // passed as "2".
                        intent.putExtra("restModifyCount", "" + mShopSettingsInfo.remainModifyCount);
                        startActivityForResult(intent, REQUEST_FOR_SHOPINFO_NAME);
                    }
                    break;
                case R.id.ui_btn_ss_shop_address:
                    // Passes three flags to SettingAddressActivity; the chosen address comes back
                    // as JSON under "value".
                    Intent intentShippingAddressSetting = new Intent(this.getApplicationContext(),
                            SettingAddressActivity.class);
                    intentShippingAddressSetting.putExtra("shippingAddressEdit", true);
                    intentShippingAddressSetting.putExtra("shopSetting", true);
                    intentShippingAddressSetting.putExtra("allow_custom_address", true);
                    startActivityForResult(intentShippingAddressSetting, REQUEST_FOR_SHOPINFO_ADDRESS);
                    break;
                case R.id.ui_btn_ss_shop_intro:
                    startActivityForResult(new Intent(this, ShopIntroduceAndImageActivity.class),
                            REQUEST_FOR_SHOPINFO_INTRO);
                    break;
                case R.id.ui_btn_ss_shop_phone:
                    if (mShopSettingsInfo != null) {
                        intent.setClass(this, ShopContactPhoneEditActivity.class);
                        intent.putExtra("value", mShopSettingsInfo.phone);
                        startActivityForResult(intent, REQUEST_FOR_CONTACT_PHONE);
                    }
                    break;
                case R.id.ui_btn_ss_shop_announce:
                    if (mShopSettingsInfo != null) {
                        // Started without asking for a result, so the notice changes here only
                        // through the reload in onResume.
                        Intent intent2 = new Intent(this, ShopAnnouncementActivity.class);
                        intent2.putExtra("data", mShopSettingsInfo.shopNotice);
                        startActivity(intent2);
                    }
                    break;
                case R.id.ui_btn_ss_shop_certification:
                    if (mShopSettingsInfo != null) {
                        // Certification is handled entirely by ContextTools, and no result comes
                        // back to this screen.
                        ContextTools.gotoNativeChefCertification(this);
                    }
                    break;
                case R.id.ui_btn_ss_bank_account:
                    // With a saved account the payment screen opens directly. Otherwise the
                    // password prompt runs first, and verifyPasswordResult carries on.
                    if (Utils.hadUserAccount(mShopSettingsInfo.userAccount)) {
                        gotoShopPaymentTypeActivity();
                    } else {
                        ContextTools.setOnVerifyPasswordListener(this);
                        ContextTools.showVerifyPasswordAlertDialog(this, "请输入你的登录密码", null);
                    }
                    break;
                case R.id.ui_btn_ss_shop_schedule:
                    // ShopScheduleActivity returns its text summary under "data" when its save
                    // succeeds.
                    startActivityForResult(new Intent(this, ShopScheduleActivity.class),
                            REQUEST_FOR_SHOP_SCHEDULE);
                    break;
                case R.id.ui_btn_ss_shop_qrcode:
                    if (mShopSettingsInfo != null) {
                        Intent intent2 = new Intent(this, ShopQRCodeActivity.class);
                        // The QR screen gets the account's icon plus the loaded shop name and QR
                        // text.
                        intent2.putExtra("shop_icon",
                                AccountService.getAccountService(this).getUserIcon());
                        intent2.putExtra("shop_name", mShopSettingsInfo.shopName);
                        intent2.putExtra("qrcode_text", mShopSettingsInfo.qrCodeUrl);
                        startActivity(intent2);
                    }
                    break;
            }
        }
    }

    @Override
    public void verifyPasswordResult(String verifyPassword) {
        // A null result leaves everything unchanged. Otherwise a UserAccount is built from the
        // account name, with the entered password as its token, and passed on to the payment
        // screen.
        if (verifyPassword != null) {
            mShopSettingsInfo.userAccount = new UserAccount();
            mShopSettingsInfo.userAccount.accountName = mShopSettingsInfo.accountName;
            mShopSettingsInfo.userAccount.token = verifyPassword;

            gotoShopPaymentTypeActivity();
        }
    }

    public void gotoShopPaymentTypeActivity() {
        Intent intent = new Intent(this, ShopPaymentTypeActivity.class);
        // The account travels as a JSON string under "data". The payment screen returns its result
        // the same way, and onActivityResult parses it back.
        intent.putExtra("data", JSON.toJSONString(mShopSettingsInfo.userAccount));
        startActivityForResult(intent, REQUEST_FOR_SHOP_ACCOUNT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onActivityResult, so a fresh server copy
        // follows each edit.
        loadData();
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    void displayInfo() {
        if (mShopSettingsInfo != null) {
            tvShopName.setText(mShopSettingsInfo.shopName);
            tvShopAddress.setText(mShopSettingsInfo.addr);
            // Shows only the photo count followed by a fixed suffix, not the introduction text.
            tvShopIntro.setText(mShopSettingsInfo.countPhoto + "张照片");
            tvShopPhone.setText(Utils.numberFormat(mShopSettingsInfo.phone));

            // The payment row shows a hint rather than a value, and the hint is cleared once an
            // account exists.
            if (Utils.hadUserAccount(mShopSettingsInfo.userAccount)) {
                tvShopPayment.setHint("");
            } else {
                tvShopPayment.setHint("未设置");
            }
            tvShopSchedule.setText(mShopSettingsInfo.schedule);
            tvShopAnnounce.setText(mShopSettingsInfo.shopNotice);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Editors that return any other result code change nothing.
        if (resultCode == RESULT_OK) {
            // There are two separate chains: this one handles name and address, and the next
            // handles phone, account, schedule and notice. Because the codes are distinct, at most
            // one branch runs.
            if (requestCode == REQUEST_FOR_SHOPINFO_NAME) {
                String newName = data.getStringExtra("data");
                if (newName != null && mShopSettingsInfo != null) {
                    mShopSettingsInfo.shopName = newName;
                    tvShopName.setText(newName);
                }
            } else if (requestCode == REQUEST_FOR_SHOPINFO_ADDRESS) {
                String jsonString = data.getStringExtra("value");
                // shopinfo setting, return type is Address
                if (jsonString != null) {
                    // The JSON is parsed as BuyerAddress and sent as an Address, and the screen
                    // updates only after the server accepts it.
                    Address address = JSON.parseObject(jsonString, BuyerAddress.class);
                    ApiClient.modifyShopInfo(this, AccountService.getAccountService(null)
                            .getUserShopId(), ShopInfoEnum.SHOP_INFO_ENUM_ADDRESS, address,
                            new ModifyAddressCallback(this));
                }
            }
            if (requestCode == REQUEST_FOR_CONTACT_PHONE) {
                String newPhone = data.getStringExtra("data");
                if (newPhone != null && mShopSettingsInfo != null) {
                    mShopSettingsInfo.phone = newPhone;
                    tvShopPhone.setText(Utils.numberFormat(mShopSettingsInfo.phone));
                }
            } else if (requestCode == REQUEST_FOR_SHOP_ACCOUNT) {
                String newAccount = data.getStringExtra("data");
                if (newAccount != null && mShopSettingsInfo != null) {
                    // Replaces the account with the one the payment screen returned, then redraws
                    // so the payment hint updates.
                    mShopSettingsInfo.userAccount = JSON.parseObject(newAccount, UserAccount.class);
                    displayInfo();
                }
            } else if (requestCode == REQUEST_FOR_SHOP_SCHEDULE) {
                String newSchedule = data.getStringExtra("data");
                if (newSchedule != null && mShopSettingsInfo != null) {
                    // Updates only the cached copy and the label; ShopScheduleActivity has already
                    // saved the schedule.
                    mShopSettingsInfo.schedule = newSchedule;
                    tvShopSchedule.setText(newSchedule);
                }
            }else if (requestCode == REQUEST_FOR_SHOP_ANNOUNCE) {
                String newShopNotice = data.getStringExtra("data");
                mShopSettingsInfo.shopNotice = newShopNotice;
                displayInfo();
            }
        }
    }

    /**
     * Reply handler for loadData; it runs on each resume.
     */
    public class ShopSettingInfoCallback extends ApiUICallback {
        public ShopSettingInfoCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (!isFinishing()) {
                try {
                    // A failed cast is logged and keeps the previous settings, so the rows stay
                    // inert if none had loaded yet.
                    mShopSettingsInfo = (ShopSettingsInfoRO) result;
                    displayInfo();
                }catch (Exception e){
                    MsSdkLog.e(TAG, e.toString());
                }
            }

        }
    }

    /**
     * Reply handler for the address change sent from onActivityResult.
     */
    public class ModifyAddressCallback extends ApiUICallback {
        public ModifyAddressCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object result) {
            super.onSuccess(response, request, result);
            if (!isFinishing()) {
                try {
                    // The request object is the Address that was sent, so the label shows the
                    // submitted address, not anything from the reply. mShopSettingsInfo.addr is
                    // left as it was until the next reload.
                    Address addressNew = (Address) request;
                    tvShopAddress.setText(addressNew.toString());
                    showSuccessMessage("私厨地址设置成功");
                }catch (Exception e){
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }
}
