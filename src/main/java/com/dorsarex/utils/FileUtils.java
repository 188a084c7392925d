package com.dorsarex.utils;

import android.content.Context;
import android.os.Environment;

import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件名生成及文件、目录的清理
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    // 拍照原图存放的目录
    private static final String CAPTURE_DIR_NAME = "capture";

    private static String timeStamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
    }

    /**
     * 商品临时图片的文件名
     */
    public static String fileNameforGoodsTmpImage() {
        return "goods_" + timeStamp() + ".jpg";
    }

    /**
     * 店铺临时图片的文件名
     */
    public static String fileNameForShopTmpImage() {
        return "shop_" + timeStamp() + ".jpg";
    }

    /**
     * 拍照原图的文件名
     */
    public static String getImageCaptureOriginalTempFileName() {
        return "capture_" + timeStamp() + ".jpg";
    }

    /**
     * 拍照原图文件：放在应用的外部图片目录下，外部存储不可用时放在内部目录下
     */
    public static File getImageCaptureTempFile(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), CAPTURE_DIR_NAME);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

    /**
     * 下载安装包的保存目录
     */
    public static String savePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DorsarexApp.APP_DIR_NAME + "/";
    }

    /**
     * 删除目录下的全部文件和子目录
     *
     * @param deleteThisPath 为 true 时连同目录本身一起删除
     */
    public static void deleteDirectory(String path, boolean deleteThisPath) {
        if (path == null) {
            return;
        }
        deleteFile(new File(path), deleteThisPath);
    }

    private static void deleteFile(File file, boolean deleteThisPath) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
        }
        if (deleteThisPath) {
            if (!file.delete()) {
                MsSdkLog.e(TAG, "delete failed: " + file.getAbsolutePath());
            }
        }
    }

    /**
     * 删除目录下（不含子目录）扩展名为 ext 的文件，不区分大小写
     */
    public static void deleteFileAtDirByExt(String dirPath, String ext) {
        if (dirPath == null || ext == null) {
            return;
        }
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        String suffix = "." + ext.toLowerCase(Locale.US);
        for (File file : files) {
            if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(suffix)) {
                if (!file.delete()) {
                    MsSdkLog.e(TAG, "delete failed: " + file.getAbsolutePath());
                }
            }
        }
    }
}
