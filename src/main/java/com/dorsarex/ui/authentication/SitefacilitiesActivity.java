/*
 * Shows and edits the site-facilities step of a shop's authentication: a kitchen-type choice,
 * remarks, address, area and nine photo slots. onCreate reads the shop id and title from the
 * intent and fetches the subtype info. setData fills the form from that info, and wires the click
 * and image listeners only when the info may be modified. Submitting validates the form, then a
 * background task collects every slot's images into one list and uploads the local ones one at a
 * time, swapping each for its remote counterpart. submitInfo then posts the form. The temporary
 * image lists, key arrays and stop flag are shared between these steps and the upload callbacks.
 */
package com.dorsarex.ui.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSEditText;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.baseui.widget.FormNormal;
import com.dorsarex.baseui.widget.ImageEditContainer;
import com.dorsarex.bizenum.AttachmentBizTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.InputParams;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.ui.common.ValueInputActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomMessagePromptView;
import com.dorsarex.widget.PhotoPickUitl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SitefacilitiesActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = "SitefacilitiesActivity";
    public static final String TITLE = "title";

    @InjectView(R.id.lay_image0)
    ImageEditContainer layImage0;
    @InjectView(R.id.lay_image1)
    ImageEditContainer layImage1;
    @InjectView(R.id.lay_image2)
    ImageEditContainer layImage2;
    @InjectView(R.id.lay_image3)
    ImageEditContainer layImage3;
    @InjectView(R.id.lay_image4)
    ImageEditContainer layImage4;
    @InjectView(R.id.lay_image5)
    ImageEditContainer layImage5;
    @InjectView(R.id.lay_image6)
    ImageEditContainer layImage6;
    @InjectView(R.id.lay_image7)
    ImageEditContainer layImage7;
    @InjectView(R.id.lay_image8)
    ImageEditContainer layImage8;
    @InjectView(R.id.fn_shop_type)
    FormNormal fnShopType;
    @InjectView(R.id.tv_remarks_info)
    TextView tvRemarksInfo;
    @InjectView(R.id.et_address_info)
    MSEditText etAddressInfo;
    @InjectView(R.id.et_area)
    MSEditText etArea;
    @InjectView(R.id.ui_tv_ss_shop_info_title)
    MSTextView uiTvSsShopInfoTitle;
    @InjectView(R.id.lay_remarks)
    RelativeLayout layRemarks;
    @InjectView(R.id.tv_check_the_site_facilities)
    MSTextView tvCheckTheSiteFacilities;
    @InjectView(R.id.btn_submit)
    MSButton btnSubmit;
    @InjectView(R.id.lay_message)
    CustomMessagePromptView layMessage;

    /**
     * Labels for the kitchen-type dialog, taken from the place info in setData. They stay null
     * until the server answers, and onClick opens no dialog while they are null or empty.
     */
    private String[] slertStr;
    private AlertDialog selectDialog = null;
    private List<ImageEditContainer> mImageEditContainerList = new ArrayList<ImageEditContainer>();
    /**
     * Index of the chosen kitchen type. -1 means nothing is chosen, and validateInput rejects the
     * form in that case. submitInfo also uses it to index kitchenTypeList.
     */
    private int selIndex = -1;
    private static final int REQUEST_FOR_REMARKS = 200;
    AuthPlaceInfo mAuthPlaceInfo;
    AuthSubTypeInfo mAuthSubTypeInfo;
    /**
     * A flattened list holding the images of all nine slots in slot order. Local ImageItem entries
     * are still pending upload, and each is replaced in place by a RemoteImageItem once its upload
     * succeeds.
     */
    private List<Object> tmpImageItemList;
    /**
     * Set by an upload error on the callback's thread and read by the upload loop on the
     * background thread. uploadLocalFiles clears it when it finishes, so a later submit starts
     * fresh.
     */
    private boolean mStopUploadImage = false;
    /**
     * Existing attachments whose desc is empty. They belong to no slot, and submitInfo appends
     * them unchanged so they are sent back with the form.
     */
    private List<RemoteImageItem> tmpImageItemList2;

    /**
     * Parallel arrays from the place info. A key at index k is the desc that ties an attachment to
     * slot k, and the value at index k is that slot's prompt text.
     */
    private String[] mKeyArray;
    private String[] mValueArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_facilities);
        ButterKnife.inject(this);
        initUI();
        Intent intent = getIntent();
        Long shopIdentificateId = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Checking get() first tells an absent id apart from a stored 0, since getLong
                // would return 0 for a missing key. Without an id, no server request is made and
                // the form stays empty.
                if (bundle.get("shopIdentificateId") != null) {
                    shopIdentificateId = bundle.getLong("shopIdentificateId");
                }
                if (bundle.get(TITLE) != null) {
                    String title = bundle.getString(TITLE, "");
                    setTitle(title);
                }
            }
            if (shopIdentificateId != null) {
                getPlaceInfo(shopIdentificateId);
            }
        }
    }

    /**
     * Collects the nine injected containers in slot order, so list index k always means slot k for
     * the prompts, key matching and photo picking. Button width is (display width − 40 dp) / 3.
     * For example, if the display is 1080 px and 40 dp converts to 120 px, each button is 320 px
     * square.
     */
    private void initUI() {
        int width = (ContextTools.getDisplayWidth(mContext) - ContextTools.dip2px(mContext, 40.0F)) / 3;
        mImageEditContainerList.add(layImage0);
        mImageEditContainerList.add(layImage1);
        mImageEditContainerList.add(layImage2);
        mImageEditContainerList.add(layImage3);
        mImageEditContainerList.add(layImage4);
        mImageEditContainerList.add(layImage5);
        mImageEditContainerList.add(layImage6);
        mImageEditContainerList.add(layImage7);
        mImageEditContainerList.add(layImage8);
        int size = mImageEditContainerList.size();
        for (int i = 0; i < size; i++) {
            ImageEditContainer container = mImageEditContainerList.get(i);
            container.editingTypeLimit = 1;
            container.chooseType(ImageEditContainer.ImageEditContainerTypeEnum.TYPE_FOR_AUTH);
            container.setButtonSize(width, width);
            container.setBtnBackgroundResource(R.drawable.add_image_auth);
        }

        // The example link stays clickable even when the form is read-only, because setListener is
        // never involved here.
        tvCheckTheSiteFacilities.setOnClickListener(this);
    }

    /**
     * Labels slots only as far as both the container list and mValueArray reach. With 9 containers
     * and 6 values, slots 6 to 8 get no prompt. The method relies on setData having assigned
     * mValueArray first.
     */
    private void initContainerPromptText() {
        if (mAuthPlaceInfo != null) {
            int size = mImageEditContainerList.size();
            int arrayCount = mValueArray.length;
            for (int i = 0; i < size && i < arrayCount; i++) {
                ImageEditContainer container = mImageEditContainerList.get(i);
                container.setBottomPromptText(mValueArray[i]);
            }

        }
    }

    /**
     * Loads the authentication subtype for the shop. The result is kept only when the activity is
     * still alive and the subtype is PLACE; in every other case the form stays empty and
     * validateInput returns false.
     */
    private void getPlaceInfo(Long shopIdentificateId) {
        ApiClient.getAuthSubType(this, shopIdentificateId, new ApiUICallback(this) {
            @Override
            public void onSuccess(ApiResponse apiResponse, Object objRequest, Object objResponse) {
                super.onSuccess(apiResponse, objRequest, objResponse);
                if (isFinishing()) {
                    return;
                }
                if (objResponse instanceof AuthSubTypeInfo) {
                    mAuthSubTypeInfo = (AuthSubTypeInfo)objResponse;
                    if (mAuthSubTypeInfo.getAuthSubType() == AuthSubTypeEnum.PLACE) {
                        mAuthPlaceInfo = mAuthSubTypeInfo.areaInfo;
                        setData();
                    }
                }
            }
        });
    }

    /**
     * Runs after the server reply. When modification is not allowed, no click or image listeners
     * are set, so the type dialog, remarks editor and photo picking cannot be reached, and submit
     * and the two text fields are disabled.
     */
    final void setData() {
        if (mAuthSubTypeInfo != null) {
            if (mAuthSubTypeInfo.canModify) {
                setListener();
            } else {
                btnSubmit.setEnabled(false);
                etArea.setEnabled(false);
                etAddressInfo.setEnabled(false);
            }
            if (mAuthSubTypeInfo.getAuthStatusEnum() == AuthStatusEnum.AUDIT_NOT_PASS) {
                layMessage.setVisibility(View.VISIBLE);
                layMessage.chooseType(3);
                layMessage.setData(mAuthSubTypeInfo.appComment, false);
            }

            int size = mImageEditContainerList.size();
            for (int i = 0; i < size; i++) {
                ImageEditContainer container = mImageEditContainerList.get(i);
                container.setEditable(mAuthSubTypeInfo.canModify);
            }


            if (mAuthPlaceInfo != null) {
                slertStr = mAuthPlaceInfo.getSelectArr();
                // The dialog's initial checked item comes from the server's current selection, so
                // an existing choice passes validateInput without the user touching it.
                selIndex = mAuthPlaceInfo.getCurrentSelectIndex();
                fnShopType.setText(mAuthPlaceInfo.getCurrentSelectText());
                tvRemarksInfo.setText(mAuthPlaceInfo.comment);
                etAddressInfo.setText(mAuthPlaceInfo.kitchenAddress);
                etArea.setText(mAuthPlaceInfo.spaceArea);

                mKeyArray = mAuthPlaceInfo.getAreaPicConfigMapKeyArr();
                mValueArray = mAuthPlaceInfo.getAreaPicConfigMapValueArr();

                tmpImageItemList2 = new ArrayList<RemoteImageItem>();
                if (mAuthPlaceInfo.attachmentList != null && mAuthPlaceInfo.attachmentList.size() != 0) {
                    int imageCount = mAuthPlaceInfo.attachmentList.size();
                    for (int i = 0; i < imageCount; i++) {
                        RemoteImageItem remoteImageItem = mAuthPlaceInfo.attachmentList.get(i);
                        // Attachments without a desc cannot be matched to a slot, so they are kept
                        // aside in tmpImageItemList2.
                        if (TextUtils.isEmpty(remoteImageItem.desc)) {
                            tmpImageItemList2.add(remoteImageItem);
                            continue;
                        }

                        // i minus the number kept aside so far counts how many described
                        // attachments came before this one. Only the first nine described
                        // attachments are placed. For example, at i = 10 with 2 set aside, 8 came
                        // before, so this one is still placed. It goes into the slot whose key
                        // equals its desc, and an unmatched desc is dropped.
                        if (i - tmpImageItemList2.size() < 9) {
                            int arrLength = mKeyArray.length;
                            for (int kk = 0; kk < arrLength; kk++) {
                                if (mKeyArray[kk].equals(remoteImageItem.desc)) {
                                    mImageEditContainerList.get(kk).addRemoteImageItem(remoteImageItem);
                                    break;
                                }
                            }
                        }
                    }
                }

                initContainerPromptText();
            }
        }
    }

    private void setListener() {
        fnShopType.setOnClickListener(this);

        layRemarks.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        setImageListener();
    }

    /**
     * Each listener passes its own fixed slot index to pickPhoto, so picked images land in the
     * container that was tapped. Editing existing remote or local images does nothing here.
     */
    private void setImageListener() {
        layImage0.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {
            }

            @Override
            public void doAddImage() {
                pickPhoto(0);
            }
        });

        layImage1.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {
            }

            @Override
            public void doAddImage() {
                pickPhoto(1);
            }
        });

        layImage2.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {
            }

            @Override
            public void doAddImage() {
                pickPhoto(2);
            }
        });

        layImage3.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {
            }

            @Override
            public void doAddImage() {
                pickPhoto(3);
            }
        });

        layImage4.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {
            }

            @Override
            public void doAddImage() {
                pickPhoto(4);
            }
        });

        layImage5.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {
            }

            @Override
            public void doAddImage() {
                pickPhoto(5);
            }
        });

        layImage6.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {
            }

            @Override
            public void doAddImage() {
                pickPhoto(6);
            }
        });

        layImage7.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {
            }

            @Override
            public void doAddImage() {
                pickPhoto(7);
            }
        });

        layImage8.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {
            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {
            }

            @Override
            public void doAddImage() {
                pickPhoto(8);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fn_shop_type:
                if (slertStr != null && slertStr.length > 0) {
                    // The dialog is built once and reused. Its checked item is fixed from selIndex
                    // at creation, and later selections are only reflected through the
                    // single-choice state the dialog already keeps.
                    if (selectDialog == null) {
                        selectDialog = new AlertDialog.Builder(this).setTitle("请选择")
                                .setSingleChoiceItems(slertStr, selIndex, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        doAction(which);
                                    }
                                }).create();

                        selectDialog.show();
                    } else {
                        selectDialog.show();
                    }
                }
                break;

            case R.id.lay_remarks:
                // Opens the shared value editor with the current remarks, limited to 0–128
                // characters. The limits travel as a JSON string, and the edited text returns
                // through onActivityResult under REQUEST_FOR_REMARKS.
                Intent intent = new Intent(this, ValueInputActivity.class);
                intent.putExtra("value", tvRemarksInfo.getText().toString());
                intent.putExtra("title", "备注");
                InputParams inputParams = new InputParams("填写0-128字的备注", null);
                inputParams.minLength = 0;
                inputParams.maxLength = 128;
                intent.putExtra("input_params", JSON.toJSONString(inputParams));

                startActivityForResult(intent, REQUEST_FOR_REMARKS);
                break;

            case R.id.tv_check_the_site_facilities:
                if (mAuthPlaceInfo != null) {
                    if (!TextUtils.isEmpty(mAuthPlaceInfo.areaExampleUrl)) {
                        ContextTools.gotoWebviewActivity(this, mAuthPlaceInfo.areaExampleUrl, null);
                    }
                }
                break;

            case R.id.btn_submit: {
                // Uploading and submitting run off the UI thread because uploadLocalFiles blocks
                // on a latch for each file.
                if (validateInput()) {
                    PictureUploadTask task = new PictureUploadTask();
                    task.execute(null, null, null);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Fails silently when no server info has arrived. Otherwise it requires a type and counts the
     * items in slots 0 to 7 after the eighth slot is added. For example, slots 0–7 holding one
     * image each give 8 and pass, while an empty slot 5 gives 7 and stops with the warning. Slot 8
     * is never checked.
     */
    private boolean validateInput() {
        if (mAuthSubTypeInfo == null) {
            return false;
        } else if (selIndex < 0) {
            showWarningMessage("请选择厨房类型");
            return false;
        } else {
            tmpImageItemList = new ArrayList<Object>();
            int size = mImageEditContainerList.size();
            for (int i = 0; i < size; i++) {
                ImageEditContainer container = mImageEditContainerList.get(i);
                tmpImageItemList.addAll(container.getAllImageItems());

                //前八张必传
                if (i == 7 && tmpImageItemList.size() != 8) {
                    showWarningMessage("前八张场所照片必须上传，请补充完整。");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * which comes from the dialog built over slertStr, so it is always a valid index into that
     * array.
     */
    final void doAction(int which) {
        if (slertStr != null) {
            if (selectDialog != null && selectDialog.isShowing()) {
                selectDialog.dismiss();
            }

            fnShopType.setText(slertStr[which]);
            selIndex = which;
        }
    }

    /**
     * Requests a single image. The camera path yields one Uri, while the gallery path converts
     * every returned Uri through getRealPathFromURI. Both hand the paths to the container at the
     * captured slot index.
     */
    final void pickPhoto(final int position) {

        PhotoPickUitl.pickPhoto(this, 1, new PhotoPickUitl.OnPhotoCaptureListener() {
            @Override
            public void onPhotoCaptureUrl(Uri photoUri) {
                String[] imagePath = new String[1];
                imagePath[0] = photoUri.getPath();
                doAddImagesToContainer(imagePath, position);
            }
        }, new PhotoPickUitl.OnPhotoGallerySelectListener() {
            @Override
            public void onPhotoUrls(Uri[] photoUris) {
                String[] path = new String[photoUris.length];
                for (int i = 0; i < photoUris.length; i++) {
                    path[i] = getRealPathFromURI(photoUris[i]);
                }
                doAddImagesToContainer(path, position);
            }
        });
    }

    /**
     * index must be 0–8, matching the slot order set in initUI.
     */
    final void doAddImagesToContainer(String[] pathArray, int index) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < pathArray.length; i++) {
            list.add(pathArray[i]);
        }
        ImageEditContainer container = mImageEditContainerList.get(index);
        container.addNewImages(list);
    }

    /**
     * Rebuilds the flattened list in the same slot order as validateInput, so positions line up
     * with mKeyArray during upload.
     */
    private void preprocessImageForUpload() {

        tmpImageItemList = new ArrayList<Object>();
        int size = mImageEditContainerList.size();
        for (int i = 0; i < size; i++) {
            ImageEditContainer container = mImageEditContainerList.get(i);
            tmpImageItemList.addAll(container.getAllImageItems());
        }
    }

    /**
     * Runs on the AsyncTask thread. Each upload's latch is counted down in both the success and
     * error callbacks, so await returns either way. After an error the loop stops. When no local
     * image exists, the form is submitted right here. Otherwise submitInfo is triggered by the
     * success callback once the last local item has been replaced.
     */
    private void uploadLocalFiles() {
        // Uploads the local images one at a time, waiting for each upload to finish.
        boolean hasFileToUpload = false;
        int size = tmpImageItemList.size();
        for (int i = 0; i < size; i++) {
            Object object = tmpImageItemList.get(i);
            if (object instanceof ImageItem) {
                ApiUploadParams apiUploadParams = new ApiUploadParams();
                apiUploadParams.bizType = AttachmentBizTypeEnum.AREACERTIFICATE.getCode();
                apiUploadParams.bizId = 0l;
                hasFileToUpload = true;
                ImageItem imageItem = (ImageItem)object;
                // The key comes from the item's position in the flattened list. This equals the
                // slot index only when each earlier slot holds exactly one item, as the
                // eight-photo check in validateInput requires for slots 0 to 7.
                if (mKeyArray != null && i < mKeyArray.length) {
                    imageItem.desc = mKeyArray[i];
                }
                File imageFile = new File(imageItem.storedPath);
                CountDownLatch countDownLatch = new CountDownLatch(1);
                FileUploadReqContextObject reqContextObject = new FileUploadReqContextObject(imageItem, countDownLatch);
                ApiUploadProxy.build(this, apiUploadParams).reqContext(reqContextObject).addListener(new FileUploadCallback()).uploadFile(imageFile);
                try {
                    countDownLatch.await();
                    if (mStopUploadImage) {
                        break;
                    }
                } catch (Exception e) {

                }
            }
        }

        if (!mStopUploadImage && !hasFileToUpload) {
            submitInfo();
        }

        mStopUploadImage = false;
    }

    /**
     * Called from the upload success callback. It replaces the first local item whose stored path
     * matches with the uploaded remote item, then scans the list. When no ImageItem is left, the
     * form is submitted, so the last successful upload triggers the single submission.
     */
    public void updateImageItemUploadStatus(RemoteImageItem imageItem, String filePath) {

        synchronized (tmpImageItemList) {
            int size = tmpImageItemList.size();
            for (int i = 0; i < size; i++) {
                Object object = tmpImageItemList.get(i);
                if (object instanceof ImageItem) {
                    ImageItem image = (ImageItem)object;
                    if (image.storedPath.equals(filePath)) {
                        image.setFileUploaded(true);
                        tmpImageItemList.set(i, imageItem);
                        break;
                    }
                }
            }
        }

        Boolean allUploaded = true;
        synchronized (allUploaded) {
            for (Object object : tmpImageItemList) {
                if (object instanceof ImageItem) {
                    allUploaded = false;
                    break;
                }
            }
        }

        if (allUploaded) {
            MsSdkLog.d(TAG, "--- all files uploaded!");
            submitInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_REMARKS:
                    String value = data.getStringExtra("value");
                    tvRemarksInfo.setText(value);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Builds a fresh AuthPlaceInfo instead of editing the loaded one. Only verifyId, the
     * kitchen-type key, the text fields and the attachments are sent. The attachments are the
     * remote items of the flattened list followed by the undescribed originals. The method relies
     * on mAuthSubTypeInfo being non-null, which validateInput ensures.
     */
    private void submitInfo() {

        if (mAuthPlaceInfo != null) {
            AuthPlaceInfo info = new AuthPlaceInfo();
            if (mAuthPlaceInfo.verifyId != null) {
                info.verifyId = mAuthPlaceInfo.verifyId;
            }

            // The bounds check keeps a selIndex past the end of kitchenTypeList from throwing; in
            // that case kitchenType is simply left unset.
            if (mAuthPlaceInfo.kitchenTypeList != null && selIndex < mAuthPlaceInfo.kitchenTypeList.size()) {
                info.kitchenType = mAuthPlaceInfo.kitchenTypeList.get(selIndex).key;
            }

            info.comment = tvRemarksInfo.getText().toString();
            info.kitchenAddress = etAddressInfo.getText().toString();
            info.spaceArea = etArea.getText().toString();
            info.attachmentList = Utils.getRemoteImageItemList(tmpImageItemList, 0, tmpImageItemList.size());
            // keep the existing attachments that have no description
            info.attachmentList.addAll(tmpImageItemList2);

            AuthSubTypeInfo infoAuthSubTypeInfo = new AuthSubTypeInfo();
            infoAuthSubTypeInfo.shopIdentificateId = mAuthSubTypeInfo.shopIdentificateId;
            infoAuthSubTypeInfo.areaInfo = info;

            ApiUICallback callback = new AuthPlaceSetInfoCallback(this);
            ApiClient.setAuthSubType(this, infoAuthSubTypeInfo, callback);
        }
    }

    /**
     * On a successful save it reports success, returns RESULT_OK to the caller and closes. It does
     * nothing if the activity is already finishing.
     */
    public class AuthPlaceSetInfoCallback extends ApiUICallback {

        public AuthPlaceSetInfoCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse apiResponse, Object objRequest, Object objResponse) {
            super.onSuccess(apiResponse, objRequest, objResponse);
            if (!isFinishing()) {
                try {
                    showSuccessMessage("保存成功");
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK ,intent);
                    finish();
                } catch (Exception e) {
                    MsSdkLog.d(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Shows the loading dialog before the work and hides it afterwards. doInBackground returns
     * true whether or not uploads succeed, so onPostExecute only cleans up, and failures are
     * reported by FileUploadCallback.onError.
     */
    class PictureUploadTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            MsSdkLog.d(TAG, "<======================doInBackground");
            Long start = System.currentTimeMillis();

            preprocessImageForUpload();
            uploadLocalFiles();

            MsSdkLog.d(TAG, "======================>doInBackground cost = " + (System.currentTimeMillis() - start));

            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog();
            MsSdkLog.d(TAG, "======================>onPreExecute");
        }

        @Override
        protected void onPostExecute(Boolean success) {
            MsSdkLog.d(TAG, "<======================onPostExecute");

            hideLoadingDialog();
            MsSdkLog.d(TAG, "======================>onPostExecute");
        }
    }

    /**
     * Travels with each upload request as its context object and comes back in the callbacks. This
     * is how a result finds its local item and the latch the upload loop is waiting on.
     */
    private static class FileUploadReqContextObject {
        public ImageItem imageItem;
        public CountDownLatch countDownLatch;

        public FileUploadReqContextObject(ImageItem imageItem, CountDownLatch countDownLatch) {
            this.imageItem = imageItem;
            this.countDownLatch = countDownLatch;
        }
    }

    /**
     * Both callbacks end by counting down the request's latch, which is what lets uploadLocalFiles
     * move on or stop.
     */
    private class FileUploadCallback implements FileUploadListener {

        private static final String TAG = "FileUploadCallback";

        @Override
        public void onSuccess(UploadResponse uploadResult, RespFileInfo respFileInfo, Object context) {
            MsSdkLog.i(TAG, "onSuccess:");
            MsSdkLog.i(TAG, uploadResult.toString());
            MsSdkLog.i(TAG, JSON.toJSONString(respFileInfo));

            RemoteImageItem remoteImageItem = new RemoteImageItem();
            // Copies desc from the local item so the remote item keeps the slot key assigned in
            // uploadLocalFiles.
            remoteImageItem.id = respFileInfo.id.intValue();
            remoteImageItem.url = respFileInfo.url;
            remoteImageItem.thumbUrl = respFileInfo.thumbUrl;

            FileUploadReqContextObject reqContextObject = (FileUploadReqContextObject)context;
            remoteImageItem.desc = reqContextObject.imageItem.desc;

            updateImageItemUploadStatus(remoteImageItem, reqContextObject.imageItem.storedPath);
            // The latch is released only after the list is updated, so the waiting loop resumes
            // with this item already replaced.
            reqContextObject.countDownLatch.countDown();
        }

        @Override
        public void onError(UploadResponse uploadResult, Object context) {

            // The stop flag is set before the latch is released, so the loop sees it as soon as
            // await returns and breaks. No submission happens after a failed upload.
            mStopUploadImage = true;
            hideLoadingDialog();

            showFailedMessage(uploadResult.getRtMsg());
            MsSdkLog.i(TAG, "onError:");
            MsSdkLog.i(TAG, uploadResult.toString());
            FileUploadReqContextObject reqContextObject = (FileUploadReqContextObject)context;
            reqContextObject.countDownLatch.countDown();
        }
    }
}
