/*
 * Interface for a view that can be shown and hidden.
 */
package com.dorsarex.listener;

public interface ViewBaseAction {
    /**
     * 显示当前视图
     */
    void show();

    /**
     * 隐藏当前视图
     */
    void hide();
}
