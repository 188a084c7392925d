/*
 * Shows and edits a shop's basic profile: chef name, gender, home town and nickname. onCreate
 * registers with the app event bus and, if the user has a shop, requests the shop brief.
 * ShopBriefCallback stores the result in shopSettingsInfo, and getView then binds the text views
 * and click listeners. A gender pick is saved straight through ApiClient, while home town and
 * nickname come back from child activities through onActivityResult. Each applied change updates
 * the matching view and the shared shopSettingsInfo and posts ShopInfoChangedEvent. The Back key
 * hands shopSettingsInfo to the caller as JSON. The views and listeners exist only after getView
 * has run on a loaded result.
 */
package com.dorsarex.ui.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.event.ShopInfoChangedEvent;
import com.dorsarex.model.GenderEnum;
import com.dorsarex.model.HomeTown;
import com.dorsarex.model.ShopInfoEnum;
import com.dorsarex.model.ShopSettingsInfoRO;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.common.HomeTownActivity;
import com.squareup.otto.Produce;
import com.umeng.analytics.MobclickAgent;

/**
 * 店铺基本信息设置
 */
public class ShopBasicInfoSettingsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Log tag passed to MsSdkLog in the callbacks below.
     */
    static final private  String TAG = "ShopBasicInfoSettingsActivity";

    /**
     * 友盟统计页面字段
     */
    private static final String UM_PAGE_NAME = "seller_setting_info";
    // 请求码
    private static final int REQUEST_FOR_SHOPINFO_NICKNAME = 101;
    private static final int REQUEST_FOR_SHOPINFO_ADDRESS = 102;
    /**
     * Request code for the home town picker; its result carries a JSON-encoded HomeTown under the
     * "data" extra.
     */
    private static final int REQUEST_FOR_SHOPINFO_HOMETOWN = 103;
    private static final int REQUEST_FOR_SHOPINFO_NAME = 104;
    private RelativeLayout rlSex;
    private RelativeLayout rlChefNickName;
    private RelativeLayout rlHomeTown;
    /**
     * Null until ShopBriefCallback succeeds, so getView binds nothing before then; the callbacks
     * edit this object in place, and it is what onKeyDown returns to the caller.
     */
    private ShopSettingsInfoRO shopSettingsInfo;
    /**
     * 昵称
     */
    private TextView tvNickName;
    /**
     * 性别
     */
    private TextView tvSex;
    /**
     * 家乡
     */
    private TextView tvHomeTown;
    /**
     * 选中的家乡
     */
    private HomeTown selectedHometown;
    /**
     * Only filled from chefName; this screen offers no click action to edit it.
     */
    private TextView tvUsername;
    /**
     * Labels for the gender dialog; the index the dialog reports selects one of these.
     */
    final String[] mItems = {"男", "女",};
    /**
     * Last gender code chosen in the dialog, sent to modifyShopInfo.
     */
    int sex = 0;

    /**
     * @see android.app.Activity#setContentView(int)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_basic_info_settings);
        ((DorsarexApp)getApplication()).getEventBus().register(this);
        // The result arrives later on ShopBriefCallback, which calls getView.
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause so the page's time is tracked only while it is in the
        // foreground.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * Sends the request only when the user has a shop; otherwise no request is made, getView is
     * never called, and the rows never get click listeners.
     */
    private void loadData() {
        AccountService accountService = AccountService
                .getAccountService(null);
        if (accountService.isUserHasShop()) {
            ApiClient
                    .findShopBriefByShopId(
                            this, accountService.getUserShopId(), new ShopBriefCallback(this)
                    );
        }
    }

    /**
     * @discription 获取本地视图
     */
    public void getView() {
        // Guards the null case: a missing or failed load leaves the layout's default text and no
        // listeners.
        if(shopSettingsInfo != null) {
            // 获取店铺用户名
            tvUsername = (TextView) findViewById(R.id.ui_tv_sbis_username);
            tvUsername.setText(shopSettingsInfo.chefName);
            // 获取性别
            tvSex = (TextView) findViewById(R.id.ui_tv_sbis_sex);
            rlSex = (RelativeLayout) findViewById(R.id.ui_rl_sbis_sex);
            rlSex.setOnClickListener(this);
            // The female label is shown only on an exact code match; any other code, including an
            // unknown one, shows the male label.
            if(GenderEnum.GENDER_ENUM_FEMALE.getCode() == shopSettingsInfo.chefGender){
                tvSex.setText(GenderEnum.GENDER_ENUM_FEMALE.getValue());
            }else{
                tvSex.setText(GenderEnum.GENDER_ENUM_MALE.getValue());
            }

            rlHomeTown = (RelativeLayout) findViewById(R.id.ui_rl_sbis_hometown);
            rlHomeTown.setOnClickListener(this);
            // 获取家乡
            tvHomeTown = (TextView) findViewById(R.id.ui_tv_sbis_hometown);
            String hometownStr = shopSettingsInfo.chefHometown;
            // A null home town keeps whatever text the layout defines.
            if (hometownStr != null) {
                tvHomeTown.setText(hometownStr);
            }
            rlChefNickName = (RelativeLayout) findViewById(R.id.ui_rl_sbis_chefNickname);
            rlChefNickName.setOnClickListener(this);
            // 获取自定义昵称
            tvNickName = (TextView) findViewById(R.id.ui_tv_sbis_chefNickname);
            tvNickName.setText(shopSettingsInfo.chefNickname);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Built for every click but used only by the two picker branches.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ui_rl_sbis_sex:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择性别");
                builder.setItems(mItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which) {
                        // The pick maps to the female code only if its label equals the female
                        // enum's display value; any other pick maps to the male code.
                        if(GenderEnum.GENDER_ENUM_FEMALE.getValue().equals(mItems[which])){
                            sex = GenderEnum. GENDER_ENUM_FEMALE.getCode();
                        }else{
                            sex = GenderEnum. GENDER_ENUM_MALE.getCode();
                        }

                        AccountService accountService = AccountService
                                .getAccountService(getApplicationContext());
                        // The request goes out before the dialog closes; tvSex and
                        // shopSettingsInfo change only in modifySexCallback on success.
                        ApiClient
                                .modifyShopInfo(
                                        ShopBasicInfoSettingsActivity.this,
                                        accountService.getUserShopId(),
                                        ShopInfoEnum.SHOP_INFO_ENUM_GENDER, sex,
                                        new modifySexCallback(ShopBasicInfoSettingsActivity.this));

                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;

            case R.id.ui_rl_sbis_hometown:
                // 家乡
                intent.setClass(this, HomeTownActivity.class);
                // The chosen home town comes back in onActivityResult with this request code.
                startActivityForResult(intent, REQUEST_FOR_SHOPINFO_HOMETOWN);
                break;

            case R.id.ui_rl_sbis_chefNickname:
                // 昵称
                intent.setClass(this, ChefNickNameEditActivity.class);
                // Passes the current nickname under "value". shopSettingsInfo is non-null here
                // because this row's listener is set only in getView after the data is loaded.
                intent.putExtra("value",
                        shopSettingsInfo.chefNickname);
                startActivityForResult(intent, REQUEST_FOR_SHOPINFO_NICKNAME);
                break;

            default:
                break;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other result codes are ignored, so backing out of a picker changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FOR_SHOPINFO_NICKNAME) {
                // The new nickname is read from "data" and applied locally and broadcast; this
                // branch makes no API call.
                String nickName = data.getStringExtra("data");
                tvNickName.setText(nickName);
                shopSettingsInfo.chefNickname = nickName;
                postShopInfoChangedEvent();
            } else if (requestCode == REQUEST_FOR_SHOPINFO_HOMETOWN) {
                String homeTownstr = data.getStringExtra("data");
                // A null or empty result skips the update entirely.
                if (homeTownstr != null && homeTownstr.length() > 0) {
                    // Kept in a field because modifyHomeTownCallback reads it later to update the
                    // view and model.
                    selectedHometown = JSON.parseObject(homeTownstr,
                            HomeTown.class);
                    AccountService accountService = AccountService
                            .getAccountService(getApplicationContext());
                    // Sends only the HomeTown value; the displayed text changes after the server
                    // call succeeds.
                    ApiClient.modifyShopInfo(this,
                            accountService.getUserShopId(),
                            ShopInfoEnum.SHOP_INFO_ENUM_HOME_TOWN,
                            selectedHometown.getValue(), new modifyHomeTownCallback(
                                    ShopBasicInfoSettingsActivity.this));
                }
            }
        }
    }

    /**
     * Lets other screens that subscribe to ShopInfoChangedEvent refresh after an edit.
     */
    private void postShopInfoChangedEvent(){
        ((DorsarexApp)getApplication()).getEventBus().post(new ShopInfoChangedEvent());
    }


    /**
     * Otto producer; it returns a new event on each call, so a new subscriber always receives one
     * on registering.
     */
    @Produce
    public ShopInfoChangedEvent produceShopInfoChanged() {
        return new ShopInfoChangedEvent();
    }

    /**
     * 获取店铺简介api接口回调函数
     */
    public class ShopBriefCallback extends ApiUICallback {

        public ShopBriefCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object data) {
            super.onSuccess(response, request, data);
            // Skips all view work once the activity is closing, since the response can arrive
            // after the user has left.
            if (isFinishing()) {
                return;
            }
            try {
                if (data != null) {
                    MsSdkLog.d(TAG, data.toString());
                }
                // The response data is cast directly. A null leaves shopSettingsInfo null, so
                // getView binds nothing, and a cast failure is only logged.
                shopSettingsInfo = (ShopSettingsInfoRO) data;
                getView();
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * 修改性别信息接口回调函数
     */
    public class modifySexCallback extends ApiUICallback {
        public modifySexCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object data) {
            super.onSuccess(response, request, data);
            if (isFinishing()) {
                return;
            }
            try {
                // The callback's request argument is cast to Integer and used as the gender code;
                // a non-Integer value falls into the catch and is only logged.
                int sexId = (Integer) request;
                String sexStr = "";
                if (GenderEnum.GENDER_ENUM_FEMALE.getCode() == sexId) {
                    sexStr = GenderEnum.GENDER_ENUM_FEMALE.getValue();
                } else {
                    sexStr = GenderEnum.GENDER_ENUM_MALE.getValue();
                }
                tvSex.setText(sexStr);
                // Keeps the model in step with the view, so the JSON returned on Back carries the
                // new gender.
                shopSettingsInfo.chefGender = sexId;
                postShopInfoChangedEvent();
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * 修改家乡信息接口回调函数
     */
    public class modifyHomeTownCallback extends ApiUICallback {
        public modifyHomeTownCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object request, Object data) {
            super.onSuccess(response, request, data);
            if (isFinishing()) {
                return;
            }
            try {
                // The text comes from HomeTown.toString(), and the same string is stored as
                // chefHometown.
                tvHomeTown.setText(selectedHometown.toString());
                shopSettingsInfo.chefHometown = selectedHometown.toString();
                postShopInfoChangedEvent();
            } catch (Exception e) {
                MsSdkLog.e(TAG, e.toString());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((DorsarexApp)getApplication()).getEventBus().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and always finishes with RESULT_OK; other keys go to the default
        // handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                // The caller receives the edited settings as JSON under "data", including
                // local-only changes such as the nickname.
                intent.putExtra("data",JSON.toJSONString(shopSettingsInfo));
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }
}
