package com.dorsarex.widget;

/**
 * PhotoPickUitl 回调: 相册返回的是网络图片(http/https)时的图片地址.
 */
public interface DorsarexPickWebImageListener {
    void onWebImageSelected(String imageUrl);
}
