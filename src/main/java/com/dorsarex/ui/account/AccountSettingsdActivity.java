/*
 * Shows the logged-in user's avatar, nickname, gender and phone, read from AccountService, and
 * sends each tapped row to an edit flow. Changing the avatar is a chain of steps: a camera or
 * gallery pick, then ImageCroppingActivity, then a file upload through ApiUploadProxy, then
 * ApiClient.modifyUserPhoto, whose success callback saves and redisplays the icon. Gender is
 * picked in a dialog and sent with modifyUserInfo, while nickname and phone edits come back
 * through onActivityResult, keyed by request code. The inner callbacks update the views and the
 * AccountService cache. Logout clears cookies, calls the app's logout and closes the screen.
 */
package com.dorsarex.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.upload.ApiUploadProxy;
import com.dorsarex.api.upload.entity.ApiUploadParams;
import com.dorsarex.api.upload.entity.RespFileInfo;
import com.dorsarex.api.upload.entity.UploadResponse;
import com.dorsarex.api.upload.listener.FileUploadListener;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.bizenum.AttachmentBizTypeEnum;
import com.dorsarex.bizenum.UserInfoEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.GenderEnum;
import com.dorsarex.net.cookie.CookieMgr;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.buyerAddress.ShippingAddressActivity;
import com.dorsarex.ui.common.ImageCroppingActivity;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.PhoneTextView;
import com.dorsarex.widget.PhotoPickUitl;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * @Description 账户信息设置
 */
public class AccountSettingsdActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "app.ui.account.AccountSettingsdActivity";
    private static final String UM_PAGE_NAME = "my_setting_index";// 页面标识
    /**
     * Request codes tell onActivityResult which child screen is returning, so the three values
     * must stay distinct.
     */
    private static final int REQUEST_CODE_PHOTO_CROPPING = 200;// 截图页
    private static final int REQUEST_CODE_LOGIN_NUMBER = 300;// 手机号
    private static final int REQUEST_FOR_NICK_NAME = 400; // 昵称

    ImageView imvUserIcon;

    ProgressBar prsbarUploading;

    TextView tvNickName;

    TextView tvSex;

    PhoneTextView tvPhone;

    /**
     * Labels shown in the gender dialog; the picked label is compared with the female GenderEnum
     * value, and any label not equal to it maps to the male code.
     */
    final String[] mItems = { "男", "女" };
    /**
     * Gender code from the latest dialog pick, which is the value sent to modifyUserInfo.
     */
    int mSex = 0;
    /**
     * Re-fetched with AccountService.getAccountService(null) before most reads, so the screen
     * reflects the current cached account.
     */
    private AccountService mAccountService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        // initUI must run before setData, because setData writes into the views that initUI looks
        // up.
        initUI();
        setData();
    }

    protected void onResume() {
        super.onResume();
        // Page start and end and session resume and pause are reported in pairs under the same
        // page name, here and in onPause.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(UM_PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    public void initUI() {
        imvUserIcon = (ImageView) findViewById(R.id.imv_user_icon);
        prsbarUploading = (ProgressBar) findViewById(R.id.prsbar_uploading);
        tvNickName = (TextView) findViewById(R.id.tv_nickname);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvPhone = (PhoneTextView) findViewById(R.id.tv_phone);
        findViewById(R.id.lay_user_icon).setOnClickListener(this);
        findViewById(R.id.lay_nickname).setOnClickListener(this);
        findViewById(R.id.lay_sex).setOnClickListener(this);
        findViewById(R.id.lay_phone).setOnClickListener(this);
        findViewById(R.id.lay_pwd).setOnClickListener(this);
        findViewById(R.id.ui_ll_user_logout).setOnClickListener(this);
        findViewById(R.id.lay_shipping_address).setOnClickListener(this);
    }

    public void setData() {
        mAccountService = AccountService.getAccountService(null);
        // The stored phone number is shown through Utils.numberFormat.
        tvPhone.setText(Utils.numberFormat(mAccountService.getUserPhonenum()));
        displayUserIcon(mAccountService.getUserIcon());

        // 设置性别
        Integer sex = mAccountService.getGender();
        // A null gender leaves tvSex at its layout default, and any non-null code other than
        // female is shown as male.
        if (sex != null) {
            if (GenderEnum.GENDER_ENUM_FEMALE.getCode() == sex) {
                tvSex.setText(GenderEnum.GENDER_ENUM_FEMALE.getValue());
            } else {
                tvSex.setText(GenderEnum.GENDER_ENUM_MALE.getValue());
            }
        }
        // 设置昵称
        if (TextUtils.isEmpty(mAccountService.getNickName())) {
            tvNickName.setHint(R.string.please_setting_nickname);
        } else {
            tvNickName.setText(mAccountService.getNickName());
        }
    }

    /**
     * <p>
     * 显示用户头像
     * </p>
     * 
     * @param photoUrl
     */
    private void displayUserIcon(String photoUrl) {
        // Used both when the screen opens and after a successful avatar change to load the icon
        // into imvUserIcon.
        Utils.loadUserIcon(photoUrl, imvUserIcon, true);
    }

    @Override
    public void onClick(View view) {
        // One Intent is built up front, but only the nickname and phone branches use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.lay_user_icon:
                doEditUserIcon();
                break;

            case R.id.lay_nickname:
                mAccountService = AccountService.getAccountService(null);
                intent.setClass(AccountSettingsdActivity.this, NickNameEditActivity.class);
                // Passes the current nickname and the remaining modify count as extras "value" and
                // "restModifyCount"; the editor's answer comes back under REQUEST_FOR_NICK_NAME.
                intent.putExtra("value", mAccountService.getNickName());
                intent.putExtra("restModifyCount", mAccountService.getRestNickNameModifyCount());
                startActivityForResult(intent, REQUEST_FOR_NICK_NAME);
                break;

            case R.id.lay_sex:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择性别");
                builder.setItems(mItems, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes mItems, so tapping the second row checks "女" against the
                        // female value: if they are equal, mSex becomes the female code, otherwise
                        // the male code.
                        if (GenderEnum.GENDER_ENUM_FEMALE.getValue().equals(mItems[which])) {
                            mSex = GenderEnum.GENDER_ENUM_FEMALE.getCode();
                        } else {
                            mSex = GenderEnum.GENDER_ENUM_MALE.getCode();
                        }
                        // The dialog is dismissed straight away, but the label and cache change
                        // only when ModifySexCallback receives success.
                        ApiClient.modifyUserInfo(AccountSettingsdActivity.this, UserInfoEnum.USER_INFO_ENUM_GENDER, mSex, new ModifySexCallback(AccountSettingsdActivity.this));
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;

            case R.id.lay_shipping_address:
                startActivity(new Intent(this, ShippingAddressActivity.class));
                break;

            case R.id.lay_phone:
                intent.setClass(AccountSettingsdActivity.this, ModifyLoginNumberActivity.class);
                startActivityForResult(intent, REQUEST_CODE_LOGIN_NUMBER);
                break;

            case R.id.lay_pwd:
                mAccountService = AccountService.getAccountService(null);
                // Asks the server about the password for the stored phone number;
                // IsPasswordSettedCallback picks which password screen to open.
                ApiClient.isPasswordSetted(this, mAccountService.getUserPhonenum(), new IsPasswordSettedCallback(this));
                break;
            case R.id.ui_ll_user_logout:
                // As the last case, this branch needs no break.
                ApiClient.logout(this, new LogoutCallback(this));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        MsSdkLog.d(TAG, "-- onActivityResult");

        // Every branch requires RESULT_OK, so a cancelled crop or editor leaves the views
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PHOTO_CROPPING) {
            try {
                // The cropped file's path arrives under the "data" extra; a null or empty path
                // shows a failure message instead of uploading.
                String path = intent.getStringExtra("data");
                MsSdkLog.d(TAG, "REQUEST_CODE_PHOTO_CROPPING -- " + path);

                if (path != null && path.length() > 0) {
                    // 上传裁剪过的图片
                    uploadCroppedPhoto(path);
                } else {
                    showFailedMessage("本地图片获取失败");
                }

            } catch (Exception ex) {
                // Exceptions, such as a null result Intent, are only logged, and the screen stays
                // as it was.
                MsSdkLog.e(TAG, ex.toString());
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LOGIN_NUMBER) {
            try {
                mAccountService = AccountService.getAccountService(null);
                // Reads the number back from AccountService, since ModifyLoginNumberActivity
                // returns an empty result Intent.
                tvPhone.setText(mAccountService.getUserPhonenum());
            } catch (Exception ex) {
                MsSdkLog.e(TAG, ex.toString());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FOR_NICK_NAME) {
            // The new nickname is shown from the result's "data" extra; AccountService is not
            // written here.
            String data = intent.getStringExtra("data");
            tvNickName.setText(data);
        }
    }

    /**
     * <p>
     * 修改用户头像
     * </p>
     */
    void doEditUserIcon() {
        MsSdkLog.d(TAG, "-- doEditUserIcon");
        pickFromPhotoGalaxy();
    }

    /** 从相册里面选 */
    private void pickFromPhotoGalaxy() {
        // Both listeners lead to the crop screen: a camera capture passes its Uri path directly,
        // while a gallery pick is resolved to a file path through DorsarexApp.getRealPathFromURI.
        PhotoPickUitl.pickPhoto(AccountSettingsdActivity.this, 1, new PhotoPickUitl.OnPhotoCaptureListener() {

            @Override
            public void onPhotoCaptureUrl(Uri imgUri) {
                startImageEditActivity(imgUri.getPath());
            }

        }, new PhotoPickUitl.OnPhotoGallerySelectListener() {

            @Override
            public void onPhotoUrls(Uri[] imgUris) {
                DorsarexApp app = (DorsarexApp) AccountSettingsdActivity.this.getApplication();

                // An empty selection starts nothing, and any Uris after the first are ignored.
                if (imgUris.length > 0) {
                    String imagePath = app.getRealPathFromURI(imgUris[0]);
                    startImageEditActivity(imagePath);
                }
            }
        });
    }

    /** 裁剪用户头像 */
    final void startImageEditActivity(String localImagePath) {
        Intent intent = new Intent(getApplicationContext(), ImageCroppingActivity.class);
        intent.putExtra("data", localImagePath);
        // The cropped result is handled under REQUEST_CODE_PHOTO_CROPPING in onActivityResult,
        // which starts the upload.
        startActivityForResult(intent, REQUEST_CODE_PHOTO_CROPPING);
    }

    /**
     * <p>
     * 上传服务器
     * </p>
     */
    private void uploadCroppedPhoto(String imagePath) {
        // Hides the avatar behind a progress bar; dismissUploading undoes this when the upload
        // fails or when modifyUserPhoto answers.
        showUploading();

        // ------------------------- 上传到服务器 ---------------------------
        ApiUploadParams params = new ApiUploadParams();
        // The upload is tagged with the USER business type and the login uid as its business id;
        // the local path travels as request context.
        params.bizType = AttachmentBizTypeEnum.USER.getCode();
        params.bizId = AccountService.getAccountService(null).getLoginUid().longValue();

        File file = new File(imagePath);

        // 上传头像
        ApiUploadProxy.build(this, params).reqContext(imagePath).addListener(new UserIconUploadCallback()).uploadFile(file);
    }

    /** 显示上传中 */
    private void showUploading() {
        imvUserIcon.setVisibility(View.INVISIBLE);
        prsbarUploading.setVisibility(View.VISIBLE);
    }

    /** 调整上传结果 */
    private void dismissUploading() {
        imvUserIcon.setVisibility(View.VISIBLE);
        prsbarUploading.setVisibility(View.INVISIBLE);
    }

    // ------------------------------------------ callback
    // ----------------------------------------

    /**
     * @Description 修改用户头像回调
     */
    public class ModifyUserIconCallback extends ApiUICallback {
        /**
         * Final step of the avatar chain, receiving the answer to modifyUserPhoto.
         */
        public ModifyUserIconCallback(Context context) {
            super(context);
        }

        @Override
        public void onFailed(ApiResponse response, Object reqContext) {
            super.onFailed(response, reqContext);
            // Shows the server message only when one is present, but clears the uploading state in
            // every case.
            if (response != null && !TextUtils.isEmpty(response.getRtMsg())) {
                showFailedMessage(response.getRtMsg());
            }
            dismissUploading();
        }

        @Override
        public void onSuccess(ApiResponse response, Object reqContext, Object callerContext) {
            super.onSuccess(response, reqContext, callerContext);
            // When the activity is finishing, the view updates and the cache write are both
            // skipped.
            if (!isFinishing()) {
                dismissUploading();

                // 显示成功
                showSuccessMessage("头像修改成功");

                // 保存头像信息
                try {
                    // The second callback argument is cast to String; if non-empty, it is saved
                    // with updateUserIcon and then displayed, and a failed cast is caught and only
                    // logged.
                    String userIcon = (String) reqContext;
                    if (userIcon != null && userIcon.length() > 0) {
                        // 保存到本地
                        AccountService.getAccountService(null).updateUserIcon(userIcon);

                        // 显示头像
                        displayUserIcon(userIcon);
                    }
                } catch (Exception ex) {
                    MsSdkLog.e(TAG, ex.toString());
                }
            }
        }
    }

    /**
     * @ClassName UserIconUploadCallback
     * @Description 上传用户icon回调
     */
    public class UserIconUploadCallback implements FileUploadListener {

        @Override
        public void onSuccess(UploadResponse response, RespFileInfo uploadInf, Object reqContext) {
            // 保存头像信息
            AccountService mAccountService = AccountService.getAccountService(null);
            // The url and id from RespFileInfo are bound to the user through modifyUserPhoto; the
            // progress bar stays up until ModifyUserIconCallback answers.
            ApiClient.modifyUserPhoto(
                    AccountSettingsdActivity.this,
                    uploadInf.url,
                    mAccountService.getLoginUid(),
                    uploadInf.id.intValue(),
                    new ModifyUserIconCallback(AccountSettingsdActivity.this));
        }

        @Override
        public void onError(UploadResponse response, Object reqContext) {
            // --- 上传失败 ---
            dismissUploading();

            // 提示用户，上传失败
            showFailedMessage(response.getRtMsg());
        }
    }

    /**
     * Handles the result of the gender change sent from the selection dialog.
     */
    public class ModifySexCallback extends ApiUICallback {
        public ModifySexCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object callData, Object reqContext) {
            super.onSuccess(response, callData, reqContext);
            if (!isFinishing()) {
                try {
                    // The second argument is unboxed as the gender code; for example, the female
                    // code shows the female label, and any other code shows the male label, and
                    // the same code is cached with updateGender.
                    int gender = (Integer) callData;
                    String sex = GenderEnum.GENDER_ENUM_FEMALE.getCode() == gender ? GenderEnum.GENDER_ENUM_FEMALE.getValue() : GenderEnum.GENDER_ENUM_MALE.getValue();
                    tvSex.setText(sex);
                    AccountService.getAccountService(null).updateGender(gender);
                } catch (Exception ex) {
                    MsSdkLog.e(TAG, ex.toString());
                }
            }
        }

    }

    public class LogoutCallback extends ApiUICallback {
        public LogoutCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object callData, Object reqContext) {
            super.onSuccess(response, callData, reqContext);
            try {
                // Cookies are cleared before DorsarexApp.doUserLogout, and then this screen
                // closes; unlike the other callbacks, this one does not check isFinishing.
                CookieMgr.getCookieManager().removeAllCookie();
                DorsarexApp app = ((DorsarexApp) getApplication());
                app.doUserLogout();
                showSuccessMessage("已退出登录");
                finish();
            } catch (Exception ex) {
                MsSdkLog.e(TAG, ex.toString());
            }

        }
    }

    private class IsPasswordSettedCallback extends ApiUICallback {
        public IsPasswordSettedCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object callData, Object reqContext) {
            super.onSuccess(response, callData, reqContext);
            if (!isFinishing()) {
                // The third argument is read as a status: 1 opens SetPasswordForNotSettedActivity,
                // 2 opens ModifyPasswordActivity, and null or any other value opens nothing.
                Integer isSetted = (Integer) reqContext;
                if (isSetted != null) {
                    switch (isSetted) {
                        case 1:
                            startActivity(new Intent(AccountSettingsdActivity.this, SetPasswordForNotSettedActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(AccountSettingsdActivity.this, ModifyPasswordActivity.class));
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object reqContext) {
            super.onFailed(response, reqContext);
            if (isFinishing()) {

            }
        }
    }
}
