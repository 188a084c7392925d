package com.dorsarex.baseui.widget.wheel;

/**
 * 可以听到 WheelView 变化的接口.
 */
public interface OnWheelChangedListener {
    /**
     * 当当前项目发生变化时回调.
     * @param wheel 调用的轮.
     * @param oldValue 旧值.
     * @param newValue 新值.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
