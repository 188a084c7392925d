/*
 * Shows and edits a shop's profile: description, photos, chef gender, hometown and nickname.
 * onCreate binds the views, sets up the image container and row clicks, then requests base info;
 * its callback fills mShopSettingsInfo and renders it through displayInfo. Each edit opens either
 * a dialog or another activity whose result comes back to onActivityResult, keyed by request code.
 * The change is then sent through ApiClient, and inner callbacks update the text views and the
 * cached mShopSettingsInfo once the server answers. Photos pass through pick, ImageEditActivity,
 * an optional downscaled copy, upload, and a second call that saves the photo's details before the
 * container is updated.
 */
package com.dorsarex.ui.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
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
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.baseui.widget.ImageEditContainer;
import com.dorsarex.bizenum.AttachmentBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.GenderEnum;
import com.dorsarex.model.HomeTown;
import com.dorsarex.model.InputParams;
import com.dorsarex.model.ShopInfoEnum;
import com.dorsarex.model.ShopSettingsInfoRO;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.common.HomeTownActivity;
import com.dorsarex.ui.common.ImageEditActivity;
import com.dorsarex.ui.common.ValueInputActivity;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.FileUtils;
import com.dorsarex.widget.PhotoPickUitl;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as click listener for the three info rows and as listener for the image container's add and
 * edit requests.
 */
public class ShopIntroduceAndImageActivity extends BaseActivity implements View.OnClickListener, ImageEditContainer.ImageEditContainerListener {

    private static final String TAG = "app.ui.shop.ShopIntroduceAndImageActivity";
    /**
     * Passed to MobclickAgent in onResume and onPause so each page start has a matching page end.
     */
    private static final String UM_PAGE_NAME = "seller_setting_introandphoto";

    /**
     * Request codes that onActivityResult uses to tell which launched activity is returning; they
     * must stay distinct from one another.
     */
    private static final int PHOTO_REQUEST_GALLERY = 0x12c;
    private static final int REQUEST_FOR_DESC = 0xc8;
    private static final int REQUEST_FOR_SHOPINFO_NICKNAME=0x65;
    private static final int REQUEST_FOR_SHOPINFO_HOMETOWN=0x67;
    private static final int REQUEST_CODE_IMAGE_EDIT = 0x190;



    /**
     * Package-visible so the view injector can assign them; they are set by ButterKnife.inject in
     * onCreate and nulled by reset.
     */
    @InjectView(R.id.ui_tv_ss_shop_desc)TextView tvShopDesc;
    @InjectView(R.id.ui_component_ss_image_edit)ImageEditContainer imageEditContainer;
    @InjectView(R.id.ui_tv_sbis_sex)TextView tvSex;
    @InjectView(R.id.ui_tv_sbis_hometown)TextView tvHomeTown;
    @InjectView(R.id.ui_tv_sbis_chefNickname)TextView tvNickName;

    @InjectView(R.id.ui_rl_sbis_sex)RelativeLayout rlSex;
    @InjectView(R.id.ui_rl_sbis_hometown)RelativeLayout rlHomeTown;
    @InjectView(R.id.ui_rl_sbis_chefNickname)RelativeLayout rlChefNickName;



    /**
     * Null until ShopSettingInfoCallback succeeds; later success callbacks patch its fields so it
     * follows what the server has accepted.
     */
    private ShopSettingsInfoRO mShopSettingsInfo;
    /**
     * Holds the description that was sent until ShopDescriptionCallback confirms it, then it is
     * copied to the view and the cache.
     */
    private String mTempShopDescription;

    /**
     * Labels for the gender dialog, picked by the dialog's which index; only the label equal to
     * the female enum value counts as female.
     */
    final String[] mItems = {"男","女"};
    int mSex=0;
    /**
     * Set before the hometown request so ModifyHomeTownCallback can show and cache the chosen
     * value.
     */
    private HomeTown mSelectedHometown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToastMsg= "正在提交，请等待...";
        setContentView(R.layout.activity_shop_introduce_and_image);
        // Must follow setContentView, since the views are looked up in the layout it inflates.
        ButterKnife.inject(this);
        imageEditContainer.setEditListener(this);
        imageEditContainer.editingTypeLimit = 3;
        imageEditContainer.chooseType(ImageEditContainer.ImageEditContainerTypeEnum.TYPE_FOR_SHOP_LIMIT);
        setListener();
        // Called last, so that by the time its callback runs displayInfo, the views and container
        // are already set up.
        loadData();
    }

    private void setListener() {
        rlSex.setOnClickListener(this);
        rlHomeTown.setOnClickListener(this);
        rlChefNickName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every case; only the hometown and nickname branches fill it in.
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.ui_rl_sbis_sex:{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("请选择性别");

                // A tap sends the change at once, with no confirm step; tvSex changes only after
                // ModifySexCallback succeeds.
                builder.setItems(mItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (GenderEnum.GENDER_ENUM_FEMALE.getValue().equals(mItems[which])) {
                            mSex = GenderEnum.GENDER_ENUM_FEMALE.getCode();
                        } else {
                            mSex = GenderEnum.GENDER_ENUM_MALE.getCode();
                        }
                        AccountService accountService=AccountService.getAccountService(null);
                        // ModifySexCallback takes the new gender from its requestId as an Integer,
                        // not from mSex.
                        ApiClient.modifyShopInfo(ShopIntroduceAndImageActivity.this, accountService.getUserShopId(), ShopInfoEnum.SHOP_INFO_ENUM_GENDER, mSex, new ModifySexCallback(ShopIntroduceAndImageActivity.this));
                        dialog.dismiss();
                    }


                });

                builder.create().show();
                break;
            }
            case R.id.ui_rl_sbis_hometown:{

             intent.setClass(this, HomeTownActivity.class);
                startActivityForResult(intent,REQUEST_FOR_SHOPINFO_HOMETOWN);

                break;
            }
            case R.id.ui_rl_sbis_chefNickname:{
                // The nickname editor is pre-filled with the current nickname, so taps before shop
                // info has loaded do nothing.
                if (mShopSettingsInfo!=null) {
                    intent.setClass(this, ChefNickNameEditActivity.class);
                    intent.putExtra("value", mShopSettingsInfo.chefNickname);
                    startActivityForResult(intent, REQUEST_FOR_SHOPINFO_NICKNAME);
                }
                break;
            }
        }

    }

    /**
     * If the user has no shop, nothing is requested and mShopSettingsInfo stays null.
     */
    private void loadData() {

        AccountService accountService=AccountService.getAccountService(null);
        if (accountService.isUserHasShop()) {
            ApiClient.getShopBaseInfoByShopId(this, accountService.getUserShopId(),  new ShopSettingInfoCallback(this));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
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
     * The description is always refreshed, but photos, gender, hometown and nickname only while
     * the container is empty. Example: on first load with two photos the container is empty, so
     * both are added. A later call from ShopDescriptionCallback sees two items and refreshes only
     * the description, which keeps the photos from being added twice.
     */
    void displayInfo() {
        if (mShopSettingsInfo!=null) {
            tvShopDesc.setText(mShopSettingsInfo.desc);
            if (imageEditContainer.getAllImageItems().size() <= 0) {
                if (mShopSettingsInfo.picList != null) {
                    for (int i = 0; i < mShopSettingsInfo.picList.size(); i++) {
                        RemoteImageItem item = mShopSettingsInfo.picList.get(i);
                        imageEditContainer.addRemoteImageItem(item);
                    }
                }
                // Any gender code other than the female one is shown as male.
                if (GenderEnum.GENDER_ENUM_FEMALE.getCode()==mShopSettingsInfo.chefGender){
                    tvSex.setText(GenderEnum.GENDER_ENUM_FEMALE.getValue());

                }else{
                    tvSex.setText(GenderEnum.GENDER_ENUM_MALE.getValue());

                }
                String chefhometown=mShopSettingsInfo.chefHometown;
                // A null hometown leaves the text view's current content in place.
                if (chefhometown!=null){
                    tvHomeTown.setText(chefhometown);
                }
                tvNickName.setText(mShopSettingsInfo.chefNickname);
            }
        }

    }


    //callbacks
    public class ShopSettingInfoCallback  extends ApiUICallback {

        public ShopSettingInfoCallback(Context activity) {
            super(activity);
        }
        /**
         * Does nothing once the activity is finishing. A failed cast of info is caught and logged,
         * which leaves the cache unchanged.
         */
        @Override
        public void onSuccess(ApiResponse response, Object requestId, Object info) {
            super.onSuccess(response, requestId, info);
            if (!ShopIntroduceAndImageActivity.this.isFinishing()) {
                try {
                    mShopSettingsInfo = (ShopSettingsInfoRO)info;
                    displayInfo();
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }

    public class ShopDescriptionCallback  extends ApiUICallback {


        public ShopDescriptionCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onSuccess(ApiResponse response, Object requestId, Object info) {
            super.onSuccess(response, requestId, info);
            if (!ShopIntroduceAndImageActivity.this.isFinishing()) {
                try {
                    showSuccessMessage("修改成功");
                    // A description can be submitted before shop info has loaded, so the cache is
                    // patched only if present, while the text view is set either way.
                    if (mShopSettingsInfo != null) {
                        mShopSettingsInfo.desc = mTempShopDescription;
                    }
                    tvShopDesc.setText(mTempShopDescription);
                    displayInfo();

                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }

    public class ModifyHomeTownCallback  extends ApiUICallback {


        public ModifyHomeTownCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onSuccess(ApiResponse response, Object requestId, Object info) {
            super.onSuccess(response, requestId, info);
            if (!ShopIntroduceAndImageActivity.this.isFinishing()) {
                try {
                    // The view and cache hold the hometown's toString form, while the request sent
                    // its getValue form.
                    tvHomeTown.setText(mSelectedHometown.toString());
                    if (mShopSettingsInfo != null) {
                        mShopSettingsInfo.chefHometown = mSelectedHometown.toString();
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }

    public class ShopStatusSetCallback  extends ApiUICallback {


        public ShopStatusSetCallback(Context activity) {
            super(activity);
        }

        /**
         * Adds nothing to the base class's success handling beyond the finishing check.
         */
        @Override
        public void onSuccess(ApiResponse response, Object requestId, Object info) {
            super.onSuccess(response, requestId, info);
            if (!ShopIntroduceAndImageActivity.this.isFinishing()) {
            }
        }
    }

    public class ModifySexCallback  extends ApiUICallback {


        public ModifySexCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onSuccess(ApiResponse response, Object requestId, Object info) {
            super.onSuccess(response, requestId, info);
            if (!ShopIntroduceAndImageActivity.this.isFinishing()) {
                try {
                    // If requestId is not an Integer, the cast throws, the error is logged and the
                    // view keeps its old text.
                    int sex=(Integer)requestId;
                    String gender = "";
                    if (GenderEnum.GENDER_ENUM_FEMALE.getCode()==sex){
                        gender=GenderEnum.GENDER_ENUM_FEMALE.getValue();
                    }else {
                        gender=GenderEnum.GENDER_ENUM_MALE.getValue();
                    }
                    tvSex.setText(gender);
                    mShopSettingsInfo.chefGender=sex;
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }


    /**
     * image edit container {@link ImageEditContainer}
     */
    //region ImageEditContainer Notify
    @Override
    public void doAddImage() {
        // A new image goes through the photo picker, then the editor, and then the upload chain in
        // onActivityResult.
        pickFromGalaly();
    }

    @Override
    public void doEditLocalImage(ImageItem item) {
        Intent intent = new Intent(getApplicationContext(), ImageEditActivity.class);
        // The item travels as JSON under "data"; onActivityResult uses the presence of that extra
        // to treat the result as a local image.
        intent.putExtra("data",JSON.toJSONString(item));
        this.startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
    }

    @Override
    public void doEditRemoteImage(RemoteImageItem item) {
        Intent intent = new Intent(this, ImageEditActivity.class);
        // Remote items go under "remote_data", which sends the edited result down the delete or
        // update branch in onActivityResult.
        intent.putExtra("remote_data", JSON.toJSONString(item));
        intent.putExtra("support_modify",false);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
    }
    //endregion


    /**
     * For description
     */
    //region ...For Description

    private int codeFromStatus(boolean status) {
        // Maps true to 1 and false to 0.
        return status ? 1 : 0;
    }

    /**
     * Runs from the description button through the view injector. It opens a text editor
     * pre-filled with the current description when loaded, with a length limit of 10 to 200 passed
     * as JSON InputParams.
     */
    @OnClick(R.id.ui_btn_ss_shop_description)
    void onSetShopDescription() {
        Intent intent = new Intent(this, ValueInputActivity.class);
        if (mShopSettingsInfo != null) {
            if (mShopSettingsInfo.desc != null) {
                intent.putExtra("value", mShopSettingsInfo.desc);
            }
        }
        intent.putExtra("title", "私厨介绍");
        InputParams params = new InputParams("填写你的个人介绍，让大家喜欢你", "小提示：可以介绍你和美食相关的生活经历、烹饪擅长领域、美食理念等，让顾客能更好的了解并喜欢你");
        params.minLength = 10;
        params.maxLength = 200;
        intent.putExtra("input_params", JSON.toJSONString(params));
        startActivityForResult(intent, REQUEST_FOR_DESC);
    }
    //endregion

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which also avoids reading data that may be null
        // when the user backs out.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_FOR_DESC) {
            final String desc = data.getStringExtra("value");
            // An empty or missing description is not sent to the server.
            if (desc == null || desc.length() == 0) {
                return ;
            }
            mTempShopDescription = desc;
            AccountService accountService = AccountService.getAccountService(null);
            ApiClient.modifyShopDesc(this, accountService.getUserShopId(), mTempShopDescription, new ShopDescriptionCallback(this));
        }

        else if (requestCode == PHOTO_REQUEST_GALLERY) {
            // Turns the returned URI into a file path and sends it to the image editor, whose
            // result returns under REQUEST_CODE_IMAGE_EDIT.
            String imageName = getRealPathFromURI(data.getData());
            MsSdkLog.d(TAG, imageName);
            ImageItem item = new ImageItem(imageName);
            Intent intent = new Intent(this, ImageEditActivity.class);
            intent.putExtra("data", JSON.toJSONString(item));
            this.startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
        }
        else if (requestCode == REQUEST_CODE_IMAGE_EDIT) {
            // A "data" extra means a local image came back; without it, the "remote_data" extra is
            // checked instead.
            String imageEditResult = data.getExtras().getString("data");
            if (imageEditResult != null) {
                ImageItem item = JSON.parseObject(imageEditResult, ImageItem.class);
                // A local image deleted in the editor is simply dropped and nothing is uploaded.
                if (item!=null && !item.isDeleted()) {
                    ApiUploadParams params = new ApiUploadParams();
                    params.bizType = AttachmentBizTypeEnum.SHOP.getCode();
                    params.bizId = AccountService.getAccountService(null).getUserShopId().longValue();
                    params.description = item.desc;
                    params.isMain = item.isMain;
                    // The loading dialog shown here is hidden by FileUploadCallback.onError, or by
                    // ShopPhotoModifyCallback once the follow-up details call ends.
                    showLoadingDialog();
                    // Uncropped images are resized by prepareBitmapForUpload and saved to a temp
                    // file in the app's image store. The bitmap is then recycled, and storedPath
                    // is pointed at the copy so the upload reads it.
                    if (!item.isCropped) {
                        //need to be cropped
                        String destFilePath = ((DorsarexApp)getApplication()).imageStorePath() + "/" + FileUtils.fileNameForShopTmpImage();
                        Bitmap bitmap = BitmapUtils.prepareBitmapForUpload(item.storedPath);
                        BitmapUtils.savaBitmap(bitmap, destFilePath);
                        BitmapUtils.recyleBitmap(bitmap);
                        item.storedPath = destFilePath;
                    }
                    File f = new File(item.storedPath);
                    // The ImageItem is passed as request context so FileUploadCallback gets the
                    // same item back with its description and main flag.
                    ApiUploadProxy.build(this, params).reqContext(item).addListener(new FileUploadCallback()).uploadFile(f);
                }
            }
            else {
                String jsonData = data.getExtras().getString("remote_data");
                if (jsonData != null) {
                    MsSdkLog.d(TAG, "change remote data -- " + jsonData);
                    RemoteImageItem i = JSON.parseObject(jsonData, RemoteImageItem.class);
                    // A remote photo marked deleted is removed on the server; otherwise its
                    // description and main flag are saved.
                    if (i.isDeleted()) {
                        deletePhotoFromServer(i);
                    }
                    else {
                        updatePhotoInfoToServer(i);
                    }
                }
            }
        }
        else if(requestCode==REQUEST_FOR_SHOPINFO_NICKNAME){
            // The nickname editor returns its value under "data". It is shown and cached here with
            // no server call from this screen.
            final String nickName = data.getStringExtra("data");
            tvNickName.setText(nickName);
            mShopSettingsInfo.chefNickname=nickName;
        }
        else if(requestCode==REQUEST_FOR_SHOPINFO_HOMETOWN){

            final String hometownJsonObject = data.getStringExtra("data");
            // Missing or empty hometown JSON is ignored; otherwise the parsed value is kept for
            // ModifyHomeTownCallback and its getValue form is sent.
            if (hometownJsonObject!=null&&hometownJsonObject.length()>0){
            mSelectedHometown= JSON.parseObject(hometownJsonObject,HomeTown.class);
            AccountService accountService=AccountService.getAccountService(null);
            ApiClient.modifyShopInfo(ShopIntroduceAndImageActivity.this, accountService.getUserShopId(), ShopInfoEnum.SHOP_INFO_ENUM_HOME_TOWN, mSelectedHometown.getValue(), new ModifyHomeTownCallback(ShopIntroduceAndImageActivity.this));
            }
        }
    }

    /** network calls **/
    public class ShopPhotoDeleteCallback  extends ApiUICallback {


        public ShopPhotoDeleteCallback(Context activity) {
            super(activity);
        }

        /**
         * Treats requestId as the RemoteImageItem that deletePhotoFromServer handed to ApiClient,
         * and removes it from the container.
         */
        @Override
        public void onSuccess(ApiResponse response, Object requestId, Object info) {
            super.onSuccess(response, requestId, info);
            if (!ShopIntroduceAndImageActivity.this.isFinishing()) {
                try {
                    imageEditContainer.removeRemoteImageItem((RemoteImageItem) requestId);
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }
    void deletePhotoFromServer(RemoteImageItem item) {
        // The item is passed as request context and its id names the photo to delete.
        ApiClient.deleteShopPhotoById(this, item, item.id, new ShopPhotoDeleteCallback(this));
    }


    /**
     * After a file upload, builds a RemoteImageItem from the server's id and URLs plus the local
     * description and main flag, then saves those details. The loading dialog stays up until that
     * second call finishes.
     */
    public class FileUploadCallback implements FileUploadListener {


        @Override
        public void onSuccess(UploadResponse response, RespFileInfo data, Object reqContext) {
            ImageItem item = (ImageItem)reqContext;
            item.setFileUploaded(true);
            RemoteImageItem rItem = new RemoteImageItem();
            rItem.id = data.id.intValue();
            rItem.desc = item.desc;
            rItem.url = data.url;
            rItem.thumbUrl = data.thumbUrl;
            rItem.isMain = item.isMain;
            updatePhotoInfoToServer(rItem);
        }

        @Override
        public void onError(UploadResponse response, Object reqContext) {
            // Upload failure ends the chain here, so the dialog is hidden and the server's message
            // is shown.
            hideLoadingDialog();
            showFailedMessage(response.getRtMsg());
        }
    }
    /**
     * Used both after a new upload and for edits to an existing remote photo. The item goes in as
     * request context so ShopPhotoModifyCallback can refresh its display.
     */
    void updatePhotoInfoToServer(RemoteImageItem item) {
        AccountService accountSvc = AccountService.getAccountService(null);
        Map<String, Object> params = new HashMap<>();
        params.put("id", item.id);
        params.put("bizId", accountSvc.getUserShopId());
        params.put("isMain", item.isMain);
        params.put("desc", item.desc);
        ApiClient.modifyShopPhoto(this, item, params, new ShopPhotoModifyCallback(this));
    }

    public class ShopPhotoModifyCallback extends ApiUICallback {


        public ShopPhotoModifyCallback(Context activity) {
            super(activity);
        }

        @Override
        public void onSuccess(ApiResponse response, Object requestId, Object info) {
            super.onSuccess(response, requestId, info);
            if (!ShopIntroduceAndImageActivity.this.isFinishing()) {
                // The dialog is hidden only while the activity is not finishing; only a
                // RemoteImageItem request context updates the display.
                hideLoadingDialog();
                try {
                    if (requestId instanceof RemoteImageItem) {
                        RemoteImageItem rItem = (RemoteImageItem)requestId;
                        updatePhotoDisplay(rItem);
                    }
                } catch (Exception e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }

        @Override
        public void onFailed(ApiResponse response, Object reqContext) {
            // Hides the loading dialog on failure too, so a rejected save does not leave it
            // showing.
            super.onFailed(response, reqContext);
            hideLoadingDialog();
        }
    }
    /**
     * When the container is empty, the incoming photo is marked main before it is shown. Example:
     * the first upload with isMain false shows as main. This flag is changed only locally, after
     * the server has already saved the original value.
     */
    void updatePhotoDisplay(RemoteImageItem item) {
        if (imageEditContainer.getAllImageItems().size() == 0) {
            item.isMain = true;
        }
        imageEditContainer.updateRemoteImageItem(item);
    }

    /**
     * Pick photos from galay &capture
     */
    //region ... for pick photo
    private void pickFromGalaly() {
        // Allows one photo. A camera capture uses the URI path directly, while a gallery pick
        // resolves the first URI through getRealPathFromURI; an empty selection is ignored.
        PhotoPickUitl.pickPhoto(this, 1, new PhotoPickUitl.OnPhotoCaptureListener() {
            @Override
            public void onPhotoCaptureUrl(Uri uri) {
                doImageEdit(uri.getPath());
            }
        }, new PhotoPickUitl.OnPhotoGallerySelectListener() {
            @Override
            public void onPhotoUrls(Uri[] uris) {
                if (uris.length >= 1) {
                    doImageEdit(getRealPathFromURI(uris[0]));
                }
            }
        });
    }

    //endregion

    /**
     * help functions
     */
    //region ...help
    final void doImageEdit(String path) {
        ImageItem item = new ImageItem(path);
        Intent intent = new Intent(this, ImageEditActivity.class);
        intent.putExtra("data",JSON.toJSONString(item));
        intent.putExtra("support_modify",false);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
    }
    //endregion
}
