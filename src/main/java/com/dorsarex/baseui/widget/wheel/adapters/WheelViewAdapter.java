package com.dorsarex.baseui.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 适配器类，用于为混合项提供数据。
 * 有两种类型的项目:“空”和“非空”。
 */
public interface WheelViewAdapter {
    /**
     * 获取适配器项目计数.
     * @return 项目计数.
     */
    int getItemsCount();

    /**
     * 获取不为空的项目
     * @param index 要获取项目的索引.
     * @param convertView 创建项目视图的缓存.
     * @param parent 该项目视图的父项.
     * @return Item视图.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空项，用于填充所有可滚动容器.
     * @param convertView 创建项目视图的缓存.
     * @param parent 该项目视图的父项.
     * @return 项目视图.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 将数据观察者注册到适配器.
     * 观察者将收到关于数据更改的通知。
     * @param observer 要注册的数据观察者.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册为适配器检索的数据观察者的注册.
     * @param observer 要取消注册的数据观察者.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
