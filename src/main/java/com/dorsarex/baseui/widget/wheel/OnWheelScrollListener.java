package com.dorsarex.baseui.widget.wheel;

/**
 * 听到 WheelView 滚动的接口.
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时回调.
     * @param wheel The wheel view.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动完成时回调.
     * @param wheel The wheel view.
     */
    void onScrollingFinished(WheelView wheel);
}
