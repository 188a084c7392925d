/*
 * Lets the user review and edit one product image: a local file (ImageItem, shown in a cropping
 * view until cropped) or a remote one (RemoteImageItem, loaded by URL). onCreate parses the item
 * from the launching intent's JSON. Save crops and stores a local image if needed, writes back
 * caption, main flag and order, and returns the item as JSON; delete returns it marked deleted.
 * Replacing the picture by camera or gallery turns a remote item into a local one. Those results
 * and caption edits arrive through onActivityResult, and mIndex holds the 1-based position shared
 * by the order control, main label and save.
 */
package com.dorsarex.ui.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.model.ImageItem;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.baseui.widget.SwitchButton;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.InputParams;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.FileUtils;
import com.dorsarex.utils.MediaUtils;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.ImageCroppingView;
import com.dorsarex.widget.ImageOrderAddDeleteView;
import com.umeng.analytics.MobclickAgent;

public class ImageEditActivity extends BaseActivity
        implements ImageOrderAddDeleteView.OnCountChangedListener
{
    private static final String TAG = "ImageEditActivity";
    private static final String UM_PAGE_NAME = "seller_addfood_photosetting";   // UM统计页面名称

    /**
     * Request codes dispatched in onActivityResult; they must stay distinct.
     */
    private static final int REQUEST_FOR_IAMGE_EDIT = 200;
    private static final int REQUEST_FOR_PICK_IMAGE = 201;
    private static final int REQUEST_FOR_CAPTURE_IMAGE = 202;

    /**
     * Longest side in pixels for decoded bitmaps; with the 3:4 ratio the height bound is
     * (int)(1080 * 0.75) = 810.
     */
    private static final int IMAGE_SIZE = 1080;
    public static final String SUPPORT_MODIFY = "support_modify";

    @InjectView(R.id.ui_image_edit_cropping_view) ImageCroppingView croppingView;
    @InjectView(R.id.ui_tv_image_edit_desc) TextView tvImageDesc;
    @InjectView(R.id.ui_image_edit_view) ImageView imageView;
    @InjectView(R.id.ui_sw_image_edit_is_main_pic) SwitchButton swIsMain;
    @InjectView(R.id.ui_rl_ie_imagetext) RelativeLayout rlImageText;
    @InjectView(R.id.ui_rl_aie_display_sort) RelativeLayout rlDisplaySort;  //显示排序
    @InjectView(R.id.ui_rl_aie_main_pic) RelativeLayout rlMainPic;  //是否主图
    @InjectView(R.id.ui_v_aie_display_sort) ImageOrderAddDeleteView customCountAddDeleteView;
    @InjectView(R.id.ui_tv_ismain) TextView tvMainPic;

    /**
     * The flag, not nullness, selects which item save and delete use; after modifyImage both items
     * are set and the flag is false.
     */
    ImageItem mImageItem = null;
    RemoteImageItem mRemoteImageItem = null;
    boolean mIsEditingRemoteImage = false;
    private boolean mIsOrderQuit = false;
    /**
     * Cropping state kept between onStop and onResume so a crop in progress survives leaving the
     * screen; modifyImage clears it so an old crop is not applied to a new bitmap.
     */
    private Parcelable mCroppingSaveState = null;
    /**
     * Height-to-width ratio of the image area, e.g. a 1080 px wide display gives 810 px of height.
     */
    private Double mAspectRatio = 3.0 / 4.0;
    private boolean mIsEditingGoodsImage = false;
    /**
     * Passed with the position to the order control in onCreate; stays 1 when the caller sends no
     * count.
     */
    private int mImageCount = 1;//商品图片总数

    /**
     * 1-based display position, one more than the item's 0-based index; set in onCreate, changed
     * by onCountChanged and written back as mIndex - 1 on save.
     */
    private int mIndex;
    /**
     * Read from SUPPORT_MODIFY with default true; when false the icon button deletes directly
     * instead of offering camera, gallery and delete.
     */
    private boolean mSupportModify;
    @InjectView(R.id.lay_btn_icon) View layBtnIcon;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutInflater().inflate(R.layout.activity_image_edit, null));

        // Must follow setContentView so the injector finds the views; the view fields are null
        // until this call.
        ButterKnife.inject(this);

        customCountAddDeleteView.setOnCountChangedListener (this);
        customCountAddDeleteView.chooseType(1);
        customCountAddDeleteView.setTag("0");
        customCountAddDeleteView.setDisplayToastValue(false);

        Intent it = getIntent();

        if (it != null)
        {
            String data = null;
            Bundle bundle = it.getExtras();

            if (bundle != null)
            {
                // Each extra is read only when present, so absent keys keep the field defaults,
                // e.g. imageCount stays 1.
                if (bundle.get("isOrderQuit") != null)
                    mIsOrderQuit = it.getBooleanExtra("isOrderQuit", false);

                if (bundle.get("isEditingGoodsImage") != null)
                    mIsEditingGoodsImage = it.getBooleanExtra("isEditingGoodsImage", false);

                if (bundle.get("imageCount") != null)
                    mImageCount = it.getIntExtra("imageCount", 1);

                if (bundle.get("data") != null)
                {
                    data = bundle.getString("data");
                }

                // A non-empty local payload wins; "remote_data" is only read when "data" is
                // missing or empty.
                if (data != null && data.length() > 0)
                {
                    mImageItem = JSON.parseObject(data, ImageItem.class);
                    if (mImageItem != null) {
                        // A first image with index 0 gives mIndex 1.
                        mIndex = mImageItem.index + 1;
                    }
                }
                else
                {
                    if (bundle.get("remote_data") != null)
                    {
                        data = bundle.getString("remote_data");
                    }

                    if (data != null && data.length() > 0)
                    {
                        mRemoteImageItem = JSON.parseObject(data, RemoteImageItem.class);
                        mIsEditingRemoteImage = true;
                        if (mRemoteImageItem != null) {
                            mIndex = mRemoteImageItem.index + 1;
                        }
                    }
                }
            }
        }

        // With no parsed item none of the views are filled and the layout keeps its defaults.
        if (mImageItem != null || mRemoteImageItem != null)
        {
            int displayW = ContextTools.getDisplayWidth(mContext);
            // Both image views get the full display width and a 3:4 height, e.g. 720 px wide gives
            // (int)(720 * 0.75) = 540 px high.
            int displayH = (int)(displayW * mAspectRatio);

            imageView.setLayoutParams(new RelativeLayout.LayoutParams(displayW, displayH));
            croppingView.setLayoutParams(new RelativeLayout.LayoutParams(displayW, displayH));

            if (mIsEditingRemoteImage == false)
            {
                tvImageDesc.setText(mImageItem.desc);
                swIsMain.setChecked(mImageItem.isMain);

                Bitmap bitmap = BitmapUtils.getSmallBitmap (mImageItem.storedPath,
                        IMAGE_SIZE, (int)(IMAGE_SIZE * mAspectRatio), false);

                // A cropped local image is shown as a plain image; an uncropped one goes into the
                // cropping view so save can cut it.
                if (mImageItem.isCropped)
                {
                    imageView.setVisibility(View.VISIBLE);
                    croppingView.setVisibility(View.GONE);
                    imageView.setImageBitmap(bitmap);
                }
                else
                {
                    imageView.setVisibility(View.GONE);
                    croppingView.setVisibility(View.VISIBLE);
                    croppingView.setImageBitmap(bitmap);
                }

                // Goods images show the order control instead of the main-image row; position 1
                // marks the main image, so the main label appears only there.
                if (mIsEditingGoodsImage)
                {
                    rlDisplaySort.setVisibility(View.VISIBLE);
                    rlMainPic.setVisibility(View.GONE);
                    customCountAddDeleteView.setCount(mImageItem.index + 1,mImageCount);//显示图片排序
                    disPlayMain(mImageItem.index + 1);
                }
            }
            else
            {
                tvImageDesc.setText(mRemoteImageItem.desc);
                swIsMain.setChecked(mRemoteImageItem.isMain);

                // Remote images are never cropped here, so only the plain image view is used.
                croppingView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                Utils.loadNetWorkUrlForImageView(mRemoteImageItem.url, imageView);

                if (mIsEditingGoodsImage) {
                    rlDisplaySort.setVisibility(View.VISIBLE);
                    rlMainPic.setVisibility(View.GONE);
                    customCountAddDeleteView.setCount(mRemoteImageItem.index + 1, mImageCount);
                    disPlayMain(mRemoteImageItem.index + 1);
                }
            }

            if (mIsOrderQuit) {
                findViewById(R.id.ui_ll_aie_edit).setVisibility(View.GONE);
            }

            mSupportModify = it.getBooleanExtra(SUPPORT_MODIFY, true);

            if (!mSupportModify) {
                adjustUI();
            }
        }
    }

    /**
     * Used when modification is off: gives the icon the delete look and pins its container to the
     * parent's bottom-right corner. addRule changes the existing params, which are then set back
     * to apply the change.
     */
    private void adjustUI() {
        ImageView ivIcon = (ImageView) findViewById(R.id.ui_btn_icon);
        ivIcon.setBackgroundResource(R.drawable.btn_delete_selector);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layBtnIcon.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        layBtnIcon.setLayoutParams(params);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (swIsMain != null) {
            swIsMain.release();
        }
    }

    @Override
    public void onCountChanged(int view, int count, boolean isAdd) {
        mIndex = count;
        disPlayMain(mIndex);
    }
    /**
     * Shows the main-image label only for position 1, e.g. 1 shows it and 2 hides it.
     */
    public void disPlayMain(int selectIndex) {
        if (selectIndex == 1) {
            tvMainPic.setVisibility(View.VISIBLE);
        }else {
            tvMainPic.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStop()
    {
        super.onStop();
        // Saved here and restored in onResume, so the crop survives another activity, such as the
        // caption editor or camera, covering this one.
        mCroppingSaveState = croppingView.onSaveInstanceState();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        MsSdkLog.d(TAG, " --- onResume");

        // onActivityResult runs before onResume, so after a new image modifyImage has already
        // nulled this and the fresh bitmap is not overwritten with the old crop.
        if (mCroppingSaveState != null) {
            croppingView.onRestoreInstanceState(mCroppingSaveState);
        }

        // Analytics page tracking, paired with the calls in onPause.
        MobclickAgent.onPageStart(UM_PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd(UM_PAGE_NAME);
	    MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState)
    {

    }

    @OnClick(R.id.ui_rl_ie_imagetext)
    void onGo()
    {
        Intent it = new Intent (this, ValueInputActivity.class);

        // A remote item passes its caption only when non-null; a local item passes it as is.
        if (mIsEditingRemoteImage && mRemoteImageItem != null)
        {
            if (mRemoteImageItem.desc != null)
            {
                it.putExtra("value", mRemoteImageItem.desc);
            }
        }
        else if (mImageItem != null)
        {
            it.putExtra("value", mImageItem.desc);
        }
        it.putExtra("title", "图片配字");
        InputParams inputParams = new InputParams("请填写配图文字","小提示：图片加上配图文字会更精彩，请用心撰写");
        inputParams.minLength = 4;
        inputParams.maxLength = 200;
        it.putExtra("input_params", JSON.toJSONString(inputParams));


        startActivityForResult(it, REQUEST_FOR_IAMGE_EDIT);
    }

    @Override
    protected boolean enableSaveActionButton()
    {
        return true;
    }

    @Override
    protected void actionBarSaveAction()
    {
        Intent it;
        String data;

        if (mIsEditingRemoteImage == false) {

            if (mImageItem != null) {
                // 图片文件有修改
                if (mImageItem.isCropped == false) {

                    // An uncropped image is cut from the cropping view, written to a new file in
                    // the app image store and marked cropped, so the caller gets the new path.
                    Bitmap bitmap = croppingView.getCroppedImage();

                    if (bitmap != null) {
                        String newFileName = FileUtils.fileNameforGoodsTmpImage();
                        String newStoredPath = ((DorsarexApp) getApplication()).imageStorePath() + newFileName;

                        BitmapUtils.savaBitmap(bitmap, newStoredPath);
                        // The bitmap is recycled only after it has been written to disk.
                        BitmapUtils.recyleBitmap(bitmap);

                        mImageItem.storedPath = newStoredPath;
                        mImageItem.isCropped = true;

                    } else {
                        MsSdkLog.d(TAG, "file not changed!");
                    }
                }

                mImageItem.isMain = swIsMain.isChecked();
                mImageItem.desc = tvImageDesc.getText().toString();

                // For goods images the position overrides the switch: only position 1 is main, and
                // the index goes back to 0-based, e.g. mIndex 3 gives index 2 and isMain false.
                if (mIsEditingGoodsImage){
                    mImageItem.isMain=false;//初始值
                    if (mIndex == 1) {
                        mImageItem.isMain=true;
                    }
                    mImageItem.index=mIndex-1;
                }

                data = JSON.toJSONString(mImageItem);
                it = new Intent();
                it.putExtra("data", data);
                setResult(RESULT_OK, it);
            }
        } else {
            if (mRemoteImageItem != null) {
                mRemoteImageItem.isMain = swIsMain.isChecked();
                mRemoteImageItem.desc = tvImageDesc.getText().toString();

                // Same position rule as for local items.
                if (mIsEditingGoodsImage) {
                    mRemoteImageItem.isMain = false;//初始值
                    if (mIndex == 1) {
                        mRemoteImageItem.isMain = true;
                    }
                    mRemoteImageItem.index = mIndex - 1;
                }

                data = JSON.toJSONString(mRemoteImageItem);
                it = new Intent();
                it.putExtra("remote_data", data);
                setResult(RESULT_OK, it);
            }
        }

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // On cancel or failure the shared capture path is cleared so a stale name is not reused;
        // nothing else changes.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQUEST_FOR_CAPTURE_IMAGE) {
                MediaUtils.sCaptureImagePath = "";
            }
            return;
        }

        // The caption goes to both the text view and the item, preferring mImageItem, which after
        // an image swap is the converted remote item.
        if (requestCode == REQUEST_FOR_IAMGE_EDIT)
        {
            String value = data.getStringExtra("value");
            tvImageDesc.setText(value);

            if (mImageItem != null) {
                mImageItem.desc = value;
            } else if (mRemoteImageItem != null) {
                mRemoteImageItem.desc = value;
            }
        }
        else if (requestCode == REQUEST_FOR_PICK_IMAGE)
        {
            // The gallery URI is turned into a file path before loading.
            String imagePath = MediaUtils.getRealPathFromURI(this, data.getData());
            modifyImage(imagePath);

        } else if (requestCode == REQUEST_FOR_CAPTURE_IMAGE) {
            // The camera wrote to the file named in onCaptureImage; the finally clears that shared
            // path even if loading throws.
            try {
                File imageF = FileUtils.getImageCaptureTempFile(this, MediaUtils.sCaptureImagePath);
                String imagePath = imageF.getAbsolutePath();
                modifyImage(imagePath);
            } finally {
                MediaUtils.sCaptureImagePath = "";
            }
        }
    }

    /**
     * Swaps in a new picture. A remote item becomes a local ImageItem keeping id, index, main flag
     * and caption. Either way the item is marked uncropped, so save will crop and store it. The
     * bitmap goes into the cropping view and the saved crop state is dropped.
     */
    private void modifyImage(String imagePath) {

        if (mIsEditingRemoteImage) {
            if (mRemoteImageItem != null) {
                mImageItem = new ImageItem();
                mImageItem.id = mRemoteImageItem.id;
                mImageItem.index = mRemoteImageItem.index;
                mImageItem.isMain = mRemoteImageItem.isMain;
                mImageItem.desc = mRemoteImageItem.desc;
                mImageItem.isCropped = false;
                mImageItem.storedPath = imagePath;

                mIsEditingRemoteImage = false;
            }
        } else {
            if (mImageItem != null) {
                mImageItem.storedPath = imagePath;
                mImageItem.isCropped = false;
            }
        }

        String url = imagePath;
        Bitmap bitmap = BitmapUtils.getSmallBitmap(url, IMAGE_SIZE, (int) (IMAGE_SIZE * mAspectRatio), false);

        imageView.setVisibility(View.GONE);
        croppingView.setVisibility(View.VISIBLE);
        croppingView.setImageBitmap(bitmap);
        mCroppingSaveState = null;
    }

    @OnClick(R.id.ui_btn_icon)
    void onClickIcon() {
        // When modification is off, adjustUI has already styled this button for delete, so the
        // click skips the menu.
        if (mSupportModify) {
            onModifyImage();
        } else {
            onDeleteImage();
        }
    }

    void onModifyImage() {
        // The order must match the positions in ModifyDialogListener: 0 camera, 1 gallery, 2
        // delete, 3 cancel, which has no case there.
        String[] buttons = new String[] {
                "拍照", "从相册选取", "删除", "取消",
        };

        new AlertDialog.Builder(this)
                .setTitle(R.string.title_activity_image_edit)
                .setItems(buttons, new ModifyDialogListener(this))
                .show();
    }

    final void onCaptureImage() {
        Intent it = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
        // The temp name is kept in the static MediaUtils field so onActivityResult can rebuild the
        // same file the camera was told to write to.
        MediaUtils.sCaptureImagePath = FileUtils.getImageCaptureOriginalTempFileName();
        File imageF = FileUtils.getImageCaptureTempFile(this, MediaUtils.sCaptureImagePath);
        it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageF));

        // Starts only when some app can handle the intent; otherwise the click does nothing.
        if (it.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(it, REQUEST_FOR_CAPTURE_IMAGE);
        }
    }

    /**
     * Asks the gallery for an image; its URI comes back under REQUEST_FOR_PICK_IMAGE.
     */
    final void onPickImage() {
        Intent it = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (it.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(it, REQUEST_FOR_PICK_IMAGE);
        }
    }

    /**
     * The shorter message leaves out the caption when mIsOrderQuit is set, matching the hidden
     * edit section. The dialog is not cancelable, so only its buttons close it.
     */
    final void onDeleteImage() {
        String message = "是否确认删除该图片和配图文字？";

        if (mIsOrderQuit) {
            message = "是否确认删除该图片？";
        }

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", new DeleteDialogListener(this))
                .setNegativeButton("取消", null)
                .setCancelable(false)
                .show();
    }
}
