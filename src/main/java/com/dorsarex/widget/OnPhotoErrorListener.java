package com.dorsarex.widget;

/**
 * PhotoPickUitl 回调: 出错, 用户取消, 或没有得到图片.
 */
public interface OnPhotoErrorListener {
    void onPhotoError(Exception exception, String message);

    void onPhotoAbort();

    void onNoPhoto();
}
