package com.dorsarex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.dorsarex.baseui.FuncUtils;
import com.dorsarex.common.util.log.MsSdkLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解码、压缩、保存工具
 */
public class BitmapUtils {

    private static final String TAG = "BitmapUtils";

    // 上传图片的最大边长
    private static final int UPLOAD_IMAGE_MAX_SIZE = 1080;

    // 上传图片的 JPEG 压缩质量
    private static final int UPLOAD_IMAGE_QUALITY = 80;

    public static DisplayMetrics getDevicePixels(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * 计算采样率，使解码后的宽高不小于要求的宽高
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 按要求的尺寸采样解码图片并按 EXIF 方向旋转。
     *
     * @param needScale 为 true 时再把图片缩放到不超过 reqWidth x reqHeight
     * @return 解码失败时为 null
     */
    public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight, boolean needScale) {
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int degree = FuncUtils.getImageRotate(filePath);
        if (degree == 90 || degree == 270) {
            options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);
        } else {
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        }
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError e) {
            MsSdkLog.e(TAG, "decode " + filePath + " out of memory");
            return null;
        }
        if (bitmap == null) {
            return null;
        }

        bitmap = rotateBitmap(bitmap, degree);

        if (needScale) {
            bitmap = scaleBitmap(bitmap, reqWidth, reqHeight);
        }
        return bitmap;
    }

    /**
     * 准备上传的图片：最长边不超过 UPLOAD_IMAGE_MAX_SIZE
     */
    public static Bitmap prepareBitmapForUpload(String filePath) {
        return prepareBitmapForUpload(filePath, UPLOAD_IMAGE_MAX_SIZE, UPLOAD_IMAGE_MAX_SIZE);
    }

    /**
     * 准备上传的图片：按给出的宽高上限解码、纠正方向并缩放
     */
    public static Bitmap prepareBitmapForUpload(String filePath, int maxWidth, int maxHeight) {
        return getSmallBitmap(filePath, maxWidth, maxHeight, true);
    }

    private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * 等比缩放到不超过给出的宽高
     */
    private static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (maxWidth <= 0 || maxHeight <= 0 || (width <= maxWidth && height <= maxHeight)) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
        int dstWidth = Math.max(1, Math.round(width * scale));
        int dstHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 以 JPEG 保存图片，上级目录不存在时创建
     */
    public static boolean savaBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_IMAGE_QUALITY, out);
        } catch (IOException e) {
            MsSdkLog.e(TAG, "save bitmap failed: " + e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MsSdkLog.e(TAG, e.toString());
                }
            }
        }
    }

    public static void recyleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
