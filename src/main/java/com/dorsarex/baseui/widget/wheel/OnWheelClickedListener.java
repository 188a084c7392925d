package com.dorsarex.baseui.widget.wheel;

/**
 * 要点击的接口唷.
 */
public interface OnWheelClickedListener {
    /**
     * 在轮项目点击时回调.
     * @param wheel The wheel view.
     * @param itemIndex The index of clicked item.
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
