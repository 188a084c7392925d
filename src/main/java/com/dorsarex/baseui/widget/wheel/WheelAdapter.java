package com.dorsarex.baseui.widget.wheel;

/**
 * 轮适配器接口.
 */
public interface WheelAdapter {
    /**
     * 获取适配器项目计数.
     * @return 项目计数.
     */
    int getItemsCount();

    /**
     * 获取一个项目.
     * @param index 要获取项目的索引.
     * @return 项目正文或空值.
     */
    String getItem(int index);

    /**
     * 获取所有适配器项目的最大长度.
     * @return 最大宽度.
     */
    int getMaximumLength();
}
