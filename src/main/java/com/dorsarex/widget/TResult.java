package com.dorsarex.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次选图的结果: 图片文件路径, 以及是否来自拍照.
 */
public class TResult {
    public final List<String> images = new ArrayList<String>();
    public final boolean fromCamera;

    public TResult(String[] paths, boolean fromCamera) {
        this.fromCamera = fromCamera;
        if (paths != null) {
            for (String path : paths) {
                images.add(path);
            }
        }
    }
}
