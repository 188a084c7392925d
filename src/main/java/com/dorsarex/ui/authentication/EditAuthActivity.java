/*
 * Lets a user view and edit a shop's real-name and health-certificate authentication, using three
 * ID photos and three health photos held in six image containers. onCreate reads JSON parameters
 * from the intent and fetches the current record, and setData fills the form and decides whether
 * it can be edited. On submit, validateInput checks the fields. A background task then flattens
 * every container's items into tmpImageItemList and uploads each local image one at a time,
 * blocking on a latch per file. Each successful upload replaces its local entry with a remote one;
 * once no local entry remains, submitInfo sends the whole record, and a successful save closes the
 * screen with RESULT_OK.
 */
package com.dorsarex.ui.authentication;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.TimeUtil;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomMessagePromptView;
import com.dorsarex.widget.DateTimePickDialogUtil;
import com.dorsarex.ui.util.NameTextWatcher;
import com.dorsarex.widget.PhotoPickUitl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Holds the form state across the fetch, edit, upload and save steps. mAuthSubTypeInfo stays null
 * until the fetch succeeds, and setData, validation and delete check it before acting.
 */
public class EditAuthActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = "EditAuthActivity";

    @InjectView(R.id.et_true_name)
    MSEditText etTrueName;
    @InjectView(R.id.et_id_card_number)
    MSEditText etIdCardNumber;
    @InjectView(R.id.tv_check_the_case_id_card)
    MSTextView tvCheckTheCaseIdCard;
    @InjectView(R.id.lay_image0)
    ImageEditContainer layImage0;
    @InjectView(R.id.lay_image1)
    ImageEditContainer layImage1;
    @InjectView(R.id.lay_image2)
    ImageEditContainer layImage2;
    @InjectView(R.id.fn_exam_time)
    FormNormal fnExamTime;
    @InjectView(R.id.tv_check_the_case_health)
    MSTextView tvCheckTheCaseHealth;
    @InjectView(R.id.lay_image3)
    ImageEditContainer layImage3;
    @InjectView(R.id.lay_image4)
    ImageEditContainer layImage4;
    @InjectView(R.id.lay_image5)
    ImageEditContainer layImage5;

    @InjectView(R.id.btn_submit)
    MSButton btnSubmit;

    @InjectView(R.id.btn_delete)
    MSButton btnDelete;

    @InjectView(R.id.lay_message)
    CustomMessagePromptView layMessage;

    public static final String EDIT_AUTH_PARAMS = "edit_auth_params";

    /**
     * Bottom labels for the six containers, read by index in initUI, so their order must match the
     * order in which containers are added to mImageEditContainerList.
     */
    private String[] mStrinArray = new String[]{"身份证正面", "身份证反面", "手持身份证",
            "正面照片", "反面照片", "手持健康证"};
    /**
     * Fixed order 0 to 5: three ID containers, then three health containers. pickPhoto positions,
     * label indexes and the upload split at index 3 all depend on this order.
     */
    private List<ImageEditContainer> mImageEditContainerList = new ArrayList<ImageEditContainer>();
    /**
     * Parsed from the intent JSON. It stays null when the extra is missing, and in that case
     * nothing is fetched and the form stays empty.
     */
    private EditAuthParams mEditAuthParams = null;
    private DateTimePickDialogUtil mDateTimePickDialogUtil = null;

    /**
     * Copied from the fetched record in getAuthSubType; their verifyId values are carried into the
     * save request.
     */
    AuthRealNameInfo mAuthRealNameInfo;
    public AuthHealthInfo mAuthHealthInfo;
    AuthSubTypeInfo mAuthSubTypeInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_auth);
        ButterKnife.inject(this);
        initUI();

        // The screen loads only when the extra parses and nativeEditAuthEnum is set. A null
        // shopIdentificateId is replaced by -1L, so the fetch always receives a value.
        Intent intent = getIntent();
        String paramJson = null;
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.get(EDIT_AUTH_PARAMS) != null) {
                    paramJson = (String) bundle.get(EDIT_AUTH_PARAMS);
                }
            }
            if (paramJson != null) {
                mEditAuthParams = JSON.parseObject(paramJson, EditAuthParams.class);
                if (mEditAuthParams != null) {
                    if (mEditAuthParams.nativeEditAuthEnum != null) {
                        if (mEditAuthParams.shopIdentificateId == null) {
                            mEditAuthParams.shopIdentificateId = -1L;
                        }
                        getAuthSubType(mEditAuthParams.shopIdentificateId);

                        setTitle(mEditAuthParams.title);
                    }
                }
            }
        }
    }

    /**
     * The result is ignored when the activity is finishing or when parsedData is not an
     * AuthSubTypeInfo, so setData never runs on a closing screen or on unexpected data.
     */
    private void getAuthSubType(Long id) {
        ApiClient.getAuthSubType(this, id, new ApiUICallback(this) {
            @Override
            public void onSuccess(ApiResponse response, Object apiRequest, Object parsedData) {
                super.onSuccess(response, apiRequest, parsedData);
                if (!EditAuthActivity.this.isFinishing()) {
                    if (parsedData instanceof AuthSubTypeInfo) {
                        mAuthSubTypeInfo = (AuthSubTypeInfo) parsedData;
                        mAuthRealNameInfo = mAuthSubTypeInfo.verifiedInfo;
                        mAuthHealthInfo = mAuthSubTypeInfo.healthInfo;
                        setData();
                    }
                }
            }
        });
    }

    /**
     * Runs once per successful fetch. Delete is offered only to PRODUCER when canDelete is set.
     * canModify decides between wiring the listeners and disabling the text fields and the submit
     * button. Attachments are placed by position: item 0 goes to the first container of its group,
     * item 1 to the second and item 2 to the third. A list of two therefore fills two containers
     * and leaves the third empty, and items after the third are not shown.
     */
    final void setData() {
        if (mAuthSubTypeInfo != null) {
            if (mEditAuthParams != null && mEditAuthParams.nativeEditAuthEnum != null) {
                if (mEditAuthParams.nativeEditAuthEnum == NativeEditAuthEnum.PRODUCER) {
                    if (mAuthSubTypeInfo.canDelete) {
                        btnDelete.setVisibility(View.VISIBLE);
                        btnDelete.setOnClickListener(this);
                    }
                }
            }
            if (mAuthSubTypeInfo.canModify) {
                setListener();
            } else {
                etTrueName.setEnabled(false);
                etIdCardNumber.setEnabled(false);
                btnSubmit.setEnabled(false);
            }

            // A failed audit shows the server's appComment in the message view; for any other
            // status that view keeps its layout visibility.
            if (mAuthSubTypeInfo.getAuthStatusEnum() == AuthStatusEnum.AUDIT_NOT_PASS) {
                layMessage.setVisibility(View.VISIBLE);
                layMessage.chooseType(3);
                layMessage.setData(mAuthSubTypeInfo.appComment, false);
            }

            // All six containers follow canModify, whatever the record kind.
            final int size = mImageEditContainerList.size();
            for (int i = 0; i < size; i++) {
                ImageEditContainer imageEditContainer = mImageEditContainerList.get(i);
                imageEditContainer.setEditable(mAuthSubTypeInfo.canModify);
            }

            if (mAuthRealNameInfo != null) {
                etTrueName.setText(mAuthRealNameInfo.realName);
                etIdCardNumber.setText(mAuthRealNameInfo.idCard);
                if (mAuthRealNameInfo.attachmentList != null) {
                    int tmpSize = mAuthRealNameInfo.attachmentList.size();
                    if (tmpSize != 0) {
                        layImage0.addRemoteImageItem(mAuthRealNameInfo.attachmentList.get(0));
                        if (tmpSize >= 2) {
                            layImage1.addRemoteImageItem(mAuthRealNameInfo.attachmentList.get(1));
                        }
                        if (tmpSize >= 3) {
                            layImage2.addRemoteImageItem(mAuthRealNameInfo.attachmentList.get(2));
                        }
                    }
                }
            }

            if (mAuthHealthInfo != null) {
                // checkTime is turned into display text here, and submitInfo parses that same text
                // back, so the two TimeUtil formats must agree.
                fnExamTime.setText(TimeUtil.getFormatDateForStringChinese(mAuthHealthInfo.checkTime));
                if (mAuthHealthInfo.attachmentList != null) {
                    int tmpSize = mAuthHealthInfo.attachmentList.size();
                    if (tmpSize != 0) {
                        layImage3.addRemoteImageItem(mAuthHealthInfo.attachmentList.get(0));
                        if (tmpSize >= 2) {
                            layImage4.addRemoteImageItem(mAuthHealthInfo.attachmentList.get(1));
                        }
                        if (tmpSize >= 3) {
                            layImage5.addRemoteImageItem(mAuthHealthInfo.attachmentList.get(2));
                        }
                    }
                }
            }
        }
    }

    /**
     * Each add-photo button is a square one third of the screen width minus 40dp. For example, on
     * a 1080 px wide display where 40dp is 120 px, each side is 960 / 3 = 320 px. Labels come from
     * mStrinArray at the same index, so the array needs at least as many entries as there are
     * containers.
     */
    private void initUI() {
        int w = ContextTools.getDisplayWidth(mContext)
                - ContextTools.dip2px(mContext, 40.0F);
        final int buttonSize = w / 3;
        etIdCardNumber.addTextChangedListener(new NameTextWatcher(this, 0, 2));
        mImageEditContainerList.add(layImage0);
        mImageEditContainerList.add(layImage1);
        mImageEditContainerList.add(layImage2);
        mImageEditContainerList.add(layImage3);
        mImageEditContainerList.add(layImage4);
        mImageEditContainerList.add(layImage5);
        final int size = mImageEditContainerList.size();
        for (int i = 0; i < size; i++) {
            ImageEditContainer imageEditContainer = mImageEditContainerList.get(i);
            imageEditContainer.editingTypeLimit = 1;
            imageEditContainer.chooseType(ImageEditContainer.ImageEditContainerTypeEnum.TYPE_FOR_AUTH);
            imageEditContainer.setBottomPromptText(mStrinArray[i]);
            imageEditContainer.setButtonSize(buttonSize, buttonSize);
            imageEditContainer.setBtnBackgroundResource(R.drawable.add_image_auth);
        }
        // The example links are wired here rather than in setListener, so they stay clickable even
        // when the record cannot be modified.
        tvCheckTheCaseIdCard.setOnClickListener(this);
        tvCheckTheCaseHealth.setOnClickListener(this);
    }

    /**
     * Called only from setData when canModify is true. It dereferences mEditAuthParams, which is
     * non-null on that path because the fetch starts only after the parameters parse. Only
     * PRODUCER may change the real name; other kinds see that field disabled while the ID number
     * stays editable.
     */
    private void setListener() {
        fnExamTime.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        etIdCardNumber.setEnabled(true);
        btnSubmit.setEnabled(true);
        if (mEditAuthParams.nativeEditAuthEnum == NativeEditAuthEnum.PRODUCER) {
            etTrueName.setEnabled(true);
        } else {
            etTrueName.setEnabled(false);
        }
        setTrueNameImageListener();
        setHealthImageListener();
    }

    /**
     * Containers 0 to 2 respond only to the add action, and each passes its own index to
     * pickPhoto. The edit callbacks for remote and local images do nothing.
     */
    private void setTrueNameImageListener() {
        layImage0.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doAddImage() {
                pickPhoto(0);
            }

            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {

            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {

            }
        });
        layImage1.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doAddImage() {
                pickPhoto(1);
            }

            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {

            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {

            }
        });
        layImage2.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doAddImage() {
                pickPhoto(2);
            }

            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {

            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {

            }
        });
    }

    /**
     * Same pattern as the ID group, for containers 3 to 5.
     */
    private void setHealthImageListener() {
        layImage3.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doAddImage() {
                pickPhoto(3);
            }

            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {

            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {

            }
        });
        layImage4.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doAddImage() {
                pickPhoto(4);
            }

            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {

            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {

            }
        });
        layImage5.setEditListener(new ImageEditContainer.ImageEditContainerListener() {
            @Override
            public void doAddImage() {
                pickPhoto(5);
            }

            @Override
            public void doEditRemoteImage(RemoteImageItem remoteImageItem) {

            }

            @Override
            public void doEditLocalImage(ImageItem imageItem) {

            }
        });
    }

    /**
     * position is an index into mImageEditContainerList. A camera capture yields one path taken
     * from the Uri. A gallery selection resolves each Uri through getRealPathFromURI. Either way
     * the paths go to the same container.
     */
    final void pickPhoto(final int position) {
        PhotoPickUitl.pickPhoto(this, 1, new PhotoPickUitl.OnPhotoCaptureListener() {
                    @Override
                    public void onPhotoCaptureUrl(Uri data) {
                        String[] paths = new String[]{data.getPath()};
                        doAddImagesToContainer(paths, position);
                    }
                },
                new PhotoPickUitl.OnPhotoGallerySelectListener() {
                    @Override
                    public void onPhotoUrls(Uri[] dataArray) {
                        String[] paths = new String[dataArray.length];
                        for (int i = 0; i != dataArray.length; ++i) {
                            paths[i] = getRealPathFromURI(dataArray[i]);
                        }
                        doAddImagesToContainer(paths, position);
                    }

                }
        );
    }

    /**
     * Copies the paths into a list, keeping their order. position must be 0 to 5, or get throws
     * IndexOutOfBoundsException.
     */
    final void doAddImagesToContainer(String[] paths, int position) {
        List<String> selectedPaths = new ArrayList<String>();
        for (int i = 0; i < paths.length; i++) {
            selectedPaths.add(paths[i]);
        }
        mImageEditContainerList.get(position).addNewImages(selectedPaths);
    }

    /**
     * Dispatches on view id for the five views that register this activity as their click
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fn_exam_time:
                // The date dialog is created on first use and then reused, and each time it is
                // seeded with the current exam-time text.
                if (mDateTimePickDialogUtil == null) {
                    mDateTimePickDialogUtil = new DateTimePickDialogUtil(this);
                }
                mDateTimePickDialogUtil.setDataForAuth(fnExamTime.getText());
                mDateTimePickDialogUtil.dateTimePicKDialog(
                        fnExamTime.getTextView());
                break;
            case R.id.tv_check_the_case_health:
                // Example pages open only when the fetched record supplies a non-empty URL; before
                // the fetch completes, these clicks do nothing.
                if (mAuthHealthInfo != null) {
                    if (!TextUtils.isEmpty(mAuthHealthInfo.healthExampleUrl)) {
                        ContextTools.gotoWebviewActivity(this, mAuthHealthInfo.healthExampleUrl, null);
                    }
                }
                break;
            case R.id.tv_check_the_case_id_card:
                if (mAuthRealNameInfo != null) {
                    if (!TextUtils.isEmpty(mAuthRealNameInfo.verifiedExampleUrl)) {
                        ContextTools.gotoWebviewActivity(this, mAuthRealNameInfo.verifiedExampleUrl, null);
                    }
                }
                break;
            case R.id.btn_submit:
                // Nothing is uploaded unless validation passes. PictureUploadTask then shows the
                // loading dialog on the UI thread and does the uploads in the background.
                if (validateInput()) {
                    new PictureUploadTask().execute(null, null, null);
                }
                break;
            case R.id.btn_delete:
                if (mAuthSubTypeInfo != null) {
                    // Deletes by the id in the fetched record, not the id from the intent, so
                    // delete does nothing until the fetch has succeeded.
                    ApiClient.deleteAuthsubItem(this, mAuthSubTypeInfo.shopIdentificateId, new AuthDeleteCallback(this));
                }
                break;
        }
    }

    /**
     * Returns false when the record has not been fetched, and otherwise stops at the first failed
     * check with a warning. Name, ID number and at least one item in each ID container are
     * required. PRODUCER also needs an exam time and a total of three items across the health
     * containers. REG_USER may leave the health section empty, but a total of 1 or 2 is refused,
     * and a total of 3 needs an exam time. Any other kind skips the health checks.
     */
    private boolean validateInput() {
        boolean result = false;
        if (mAuthSubTypeInfo != null) {
            if (TextUtils.isEmpty(etTrueName.getText().toString())) {
                showWarningMessage("请填写真实姓名");
                return result;
            }
            if (TextUtils.isEmpty(etIdCardNumber.getText().toString())) {
                showWarningMessage("请填写身份证号");
                return result;
            }
            //不允许空白，必须要有
            if (!(layImage0.getAllImageItems().size() != 0
                    && layImage1.getAllImageItems().size() != 0
                    && layImage2.getAllImageItems().size() != 0)
                    ) {
                showWarningMessage("请添加3张身份证照片");
                return result;
            }

            int healthCount = layImage3.getAllImageItems().size()
                    + layImage4.getAllImageItems().size()
                    + layImage5.getAllImageItems().size();

            if (mEditAuthParams.nativeEditAuthEnum == NativeEditAuthEnum.PRODUCER) {
                if (TextUtils.isEmpty(fnExamTime.getText())) {
                    showWarningMessage("请选择体检时间");
                    return result;
                }
                if (healthCount != 3) {
                    showWarningMessage("请添加3张健康证照片");
                    return result;
                }
            } else if (mEditAuthParams.nativeEditAuthEnum == NativeEditAuthEnum.REG_USER) {
                //健康证可不填，填写时须有3张照片和体检时间
                if (healthCount != 0 && healthCount != 3) {
                    showWarningMessage("请添加3张健康证照片");
                    return result;
                }
                if (healthCount == 3) {
                    if (TextUtils.isEmpty(fnExamTime.getText())) {
                        showWarningMessage("请选择体检时间");
                        return result;
                    }
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * Flattened snapshot of all six containers' items for one upload run. It is rebuilt on each
     * submit and must exist before updateImageItemUploadStatus locks on it.
     */
    private List<Object> tmpImageItemList;

    /**
     * Items are appended container by container, so with one item per container, index i holds
     * container i's item.
     */
    private void preprocessImageForUpload() {
        tmpImageItemList = new ArrayList<Object>();
        int size = mImageEditContainerList.size();
        for (int i = 0; i < size; i++) {
            ImageEditContainer imageEditContainer = mImageEditContainerList.get(i);
            tmpImageItemList.addAll(imageEditContainer.getAllImageItems());
        }
    }

    /**
     * Pairs the local image being uploaded with the latch that the background loop waits on. The
     * pair goes to the upload as its request context and comes back to the callback.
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
     * Both outcomes count the latch down, and that is what lets uploadLocalFiles move on to the
     * next file.
     */
    private class FileUploadCallback implements FileUploadListener {
        private static final String TAG = "FileUploadCallback";

        @Override
        public void onSuccess(UploadResponse response, RespFileInfo fileInfo, Object reqContextObject) {
            MsSdkLog.i(TAG, "onSuccess:");
            MsSdkLog.i(TAG, response.toString());
            MsSdkLog.i(TAG, JSON.toJSONString(fileInfo));
            RemoteImageItem remoteImageItem = new RemoteImageItem();
            // The server id arrives as a Long and is narrowed with intValue. isMain and desc are
            // copied from the local item.
            remoteImageItem.id = fileInfo.id.intValue();
            remoteImageItem.url = fileInfo.url;
            remoteImageItem.thumbUrl = fileInfo.thumbUrl;
            FileUploadReqContextObject fileUploadReqContextObject = (FileUploadReqContextObject) reqContextObject;
            remoteImageItem.isMain = fileUploadReqContextObject.imageItem.isMain;
            remoteImageItem.desc = fileUploadReqContextObject.imageItem.desc;
            // The list is updated before the latch is released, so when this is the last file,
            // submitInfo starts from this callback before the background loop resumes.
            updateImageItemUploadStatus(remoteImageItem, fileUploadReqContextObject.imageItem.storedPath);
            fileUploadReqContextObject.countDownLatch.countDown();
        }

        @Override
        public void onError(UploadResponse response, Object reqContextObject) {
            // On error the entry stays local, so the all-uploaded check is never met for this run
            // and nothing is submitted. The user sees the server's message, and the submit button
            // remains available.
            hideLoadingDialog();
            showFailedMessage(response.getRtMsg());
            MsSdkLog.i(TAG, "onError:");
            MsSdkLog.i(TAG, response.toString());
            ((FileUploadReqContextObject) reqContextObject).countDownLatch.countDown();
        }
    }

    /**
     * Finds the first entry whose storedPath matches, replaces it with its remote counterpart,
     * then scans for any local entry left. Example: with entries [remote, local a, local b],
     * uploading a gives [remote, remote, local b], which is still pending. Uploading b leaves no
     * local entry and triggers submitInfo.
     */
    public void updateImageItemUploadStatus(RemoteImageItem remoteImageItem, String itemPathToBeReplaced) {
        synchronized (tmpImageItemList) {
            for (int i = 0; i < tmpImageItemList.size(); ++i) {
                Object x = tmpImageItemList.get(i);
                if (x instanceof ImageItem) {
                    ImageItem imageItem = (ImageItem) x;
                    if (imageItem.storedPath.equals(itemPathToBeReplaced)) {
                        imageItem.setFileUploaded(true);
                        tmpImageItemList.set(i, remoteImageItem);
                        break;
                    }
                }
            }
        }
        Boolean allFileUploaded = true;
        synchronized (allFileUploaded) {
            for (int i = 0; i < tmpImageItemList.size(); ++i) {
                Object x = tmpImageItemList.get(i);
                if (x instanceof ImageItem) {
                    allFileUploaded = false;
                    break;
                }
            }
        }
        if (allFileUploaded) {
            MsSdkLog.d(TAG, "--- all files uploaded!");
            submitInfo();
        }
    }

    /**
     * Runs preprocessing and the sequential uploads off the UI thread. doInBackground always
     * returns true, and onPostExecute does not read the result.
     */
    class PictureUploadTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            MsSdkLog.d(TAG, "<======================doInBackground");
            Long start = System.currentTimeMillis();
            preprocessImageForUpload();
            uploadLocalFiles();
            long cost = System.currentTimeMillis() - start;
            MsSdkLog.d(TAG, "======================>doInBackground cost = " + cost);
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            EditAuthActivity.this.showLoadingDialog();
            MsSdkLog.d(TAG, "======================>onPreExecute");
        }

        /**
         * The dialog is hidden once every file's latch has been released, which can happen before
         * the save request started by submitInfo has answered.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            MsSdkLog.d(TAG, "<======================onPostExecute");
            EditAuthActivity.this.hideLoadingDialog();
            MsSdkLog.d(TAG, "======================>onPostExecute");
        }
    }

    /**
     * Uploads local entries one by one and waits on each file's latch before starting the next, so
     * uploads never overlap. Entries at index 0 to 2 are tagged as real-name attachments, and
     * later ones as health attachments. If every entry is already remote, nothing is uploaded and
     * submitInfo is called directly from here.
     */
    private void uploadLocalFiles() {
        boolean noFileUploaded = true;
        for (int i = 0; i < tmpImageItemList.size(); ++i) {
            Object x = tmpImageItemList.get(i);
            if (x instanceof ImageItem) {
                ApiUploadParams params = new ApiUploadParams();
                if (i < 3) {
                    //认证真实姓名
                    params.bizType = AttachmentBizTypeEnum.REALNAMECERTIFICATE.getCode();
                } else {
                    //健康证
                    params.bizType = AttachmentBizTypeEnum.HEALTHCERTIFICATE.getCode();
                }
                params.bizId = 0L;
                ImageItem imageItem = (ImageItem) x;
                File file = new File(imageItem.storedPath);

                noFileUploaded = false;
                CountDownLatch countDownLatch = new CountDownLatch(1);
                FileUploadReqContextObject reqContextObject = new FileUploadReqContextObject(imageItem, countDownLatch);
                ApiUploadProxy
                        .build(this, params)
                        .reqContext(reqContextObject)
                        .addListener(new FileUploadCallback())
                        .uploadFile(file);
                try {
                    // Blocks the background thread until a callback counts down. An interrupt is
                    // swallowed and the loop moves on to the next entry.
                    countDownLatch.await();
                } catch (Exception ignored) {
                }
            }
        }
        if (noFileUploaded) {
            MsSdkLog.d(TAG, "no file to upload ,call submitForm directly");
            submitInfo();
        }
    }

    /**
     * Builds a fresh record from the form, keeps the fetched verifyId values, and sends it.
     * Attachments come from tmpImageItemList with arguments 0, 3 for the real-name part and 3, 3
     * for the health part, the same split at index 3 used when tagging uploads. It is reached
     * either from an upload callback or from the background task.
     */
    private void submitInfo() {

        AuthRealNameInfo realNameInfo = new AuthRealNameInfo();
        if (mAuthRealNameInfo != null) {
            realNameInfo.verifyId = mAuthRealNameInfo.verifyId;
        }
        realNameInfo.realName = etTrueName.getText().toString();
        realNameInfo.idCard = etIdCardNumber.getText().toString();
        realNameInfo.attachmentList = Utils.getRemoteImageItemList(tmpImageItemList, 0, 3);

        AuthHealthInfo healthInfo = new AuthHealthInfo();
        if (mAuthHealthInfo != null) {
            healthInfo.verifyId = mAuthHealthInfo.verifyId;
        }
        healthInfo.checkTime = TimeUtil.getFormatDateByStringChinese(fnExamTime.getText());
        healthInfo.attachmentList = Utils.getRemoteImageItemList(tmpImageItemList, 3, 3);

        AuthSubTypeInfo authSubTypeInfo = new AuthSubTypeInfo();
        // mAuthSubTypeInfo is used without a null check; validateInput has already required it to
        // be non-null before any upload starts.
        authSubTypeInfo.shopIdentificateId = mAuthSubTypeInfo.shopIdentificateId;
        authSubTypeInfo.verifiedInfo = realNameInfo;
        authSubTypeInfo.healthInfo = healthInfo;

        ApiClient.setAuthSubType(this, authSubTypeInfo, new AuthSetInfoCallback(this));
    }


    /**
     * If the activity is not already finishing, shows a success message, sets RESULT_OK with an
     * empty intent, and closes the screen.
     */
    public class AuthSetInfoCallback extends ApiUICallback {
        public AuthSetInfoCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object apiRequest, Object parsedData) {
            super.onSuccess(response, apiRequest, parsedData);
            if (!EditAuthActivity.this.isFinishing()) {
                try {
                    EditAuthActivity.this.showSuccessMessage("保存成功");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    EditAuthActivity.this.finish();
                } catch (Exception e) {
                    MsSdkLog.d(TAG, e.toString());
                }
            }
        }
    }

    /**
     * Closes the screen after a delete without calling setResult, unlike the save path.
     */
    public class AuthDeleteCallback extends ApiUICallback {
        public AuthDeleteCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(ApiResponse response, Object apiRequest, Object parsedData) {
            super.onSuccess(response, apiRequest, parsedData);
            if (!EditAuthActivity.this.isFinishing()) {
                try {
                    EditAuthActivity.this.showSuccessMessage("已删除");
                    EditAuthActivity.this.finish();
                } catch (Exception e) {
                    MsSdkLog.d(TAG, e.toString());
                }
            }
        }
    }
}
