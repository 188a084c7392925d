package com.dorsarex.widget;

import java.util.List;

/**
 * PhotoPickUitl 回调: 本次选取的图片文件路径, 每张图片的标识(选取时的Uri)和结果.
 */
public interface OnTakeMultiplePhotoListener {
    void onTakeMultiplePhoto(String[] filePaths, List<String> imageSessionIds, TResult result);
}
