package com.dorsarex.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.FileUtils;
import com.dorsarex.widget.ImageCroppingView;

/**
 * 头像裁剪
 * <p/>
 * extra "data" 原图路径；确定后把裁剪图存为临时文件，路径以 "data" 返回(RESULT_OK)；
 * 原图读不出时 RESULT_OK 不带路径返回，由调用方提示
 */
public class ImageCroppingActivity extends AppStatusActivity implements View.OnClickListener {

    private static final String TAG = "ImageCroppingActivity";

    /** 载入原图的最大边长 */
    private static final int IMAGE_SIZE = 1080;

    private static final String KEY_CROPPING_STATE = "cropping_state";

    private ImageCroppingView mCroppingView;
    private String mImagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_cropping);

        Intent intent = getIntent();
        if (intent != null) {
            mImagePath = intent.getStringExtra("data");
        }

        ((ImageButton) findViewById(R.id.actionbar_btn_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.actionbar_tv_title)).setText("裁剪头像");
        TextView tvOk = (TextView) findViewById(R.id.actionbar_right_text_btn);
        tvOk.setVisibility(View.VISIBLE);
        tvOk.setText("确定");
        tvOk.setOnClickListener(this);

        mCroppingView = (ImageCroppingView) findViewById(R.id.icv_image_cropping);

        Bitmap bitmap = BitmapUtils.getSmallBitmap(mImagePath, IMAGE_SIZE, IMAGE_SIZE, false);
        if (bitmap == null) {
            setResult(RESULT_OK, new Intent());
            finish();
            return;
        }
        mCroppingView.setImageBitmap(bitmap);
        if (savedInstanceState != null && savedInstanceState.getParcelable(KEY_CROPPING_STATE) != null) {
            mCroppingView.onRestoreInstanceState(savedInstanceState.getParcelable(KEY_CROPPING_STATE));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCroppingView != null) {
            outState.putParcelable(KEY_CROPPING_STATE, mCroppingView.onSaveInstanceState());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.actionbar_right_text_btn:
                saveCroppedImage();
                break;
            default:
                break;
        }
    }

    private void saveCroppedImage() {
        Bitmap bitmap = mCroppingView.getCroppedImage();
        if (bitmap == null) {
            showFailedMessage("裁剪失败");
            return;
        }
        String newStoredPath = ((DorsarexApp) getApplication()).imageStorePath() + FileUtils.fileNameforGoodsTmpImage();
        // 写完文件再回收
        BitmapUtils.savaBitmap(bitmap, newStoredPath);
        BitmapUtils.recyleBitmap(bitmap);
        MsSdkLog.d(TAG, "cropped image = " + newStoredPath);

        Intent data = new Intent();
        data.putExtra("data", newStoredPath);
        setResult(RESULT_OK, data);
        finish();
    }
}
