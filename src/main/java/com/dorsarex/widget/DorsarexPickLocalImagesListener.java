package com.dorsarex.widget;

/**
 * PhotoPickUitl 回调: 选中(或拍摄)的本地图片文件路径.
 */
public interface DorsarexPickLocalImagesListener {
    void onLocalImageSelected(String[] localImages);
}
