package com.dorsarex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 调试用的窗口登记：记录当前打开的 Activity 窗口及焦点窗口，供查看视图树使用。
 */
public class ViewServer {

    private static ViewServer sServer = null;

    private final Map<View, String> mWindows = new LinkedHashMap<View, String>();
    private final ReentrantReadWriteLock mWindowsLock = new ReentrantReadWriteLock();

    private View mFocusedWindow = null;
    private final ReentrantReadWriteLock mFocusLock = new ReentrantReadWriteLock();

    private ViewServer() {
    }

    public static synchronized ViewServer get(Context context) {
        if (sServer == null) {
            sServer = new ViewServer();
        }
        return sServer;
    }

    /**
     * 登记 Activity 的窗口，名称为标题，没有标题时为类名加哈希值
     */
    public void addWindow(Activity activity) {
        String name = activity.getTitle() != null ? activity.getTitle().toString() : null;
        if (name == null || name.length() == 0) {
            name = activity.getClass().getCanonicalName() + "/0x" + System.identityHashCode(activity);
        } else {
            name += "(" + activity.getClass().getCanonicalName() + ")";
        }
        View decorView = activity.getWindow().getDecorView();
        mWindowsLock.writeLock().lock();
        try {
            mWindows.put(decorView.getRootView(), name);
        } finally {
            mWindowsLock.writeLock().unlock();
        }
    }

    public void removeWindow(Activity activity) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        mWindowsLock.writeLock().lock();
        try {
            mWindows.remove(rootView);
        } finally {
            mWindowsLock.writeLock().unlock();
        }
        mFocusLock.writeLock().lock();
        try {
            if (mFocusedWindow == rootView) {
                mFocusedWindow = null;
            }
        } finally {
            mFocusLock.writeLock().unlock();
        }
    }

    public void setFocusedWindow(Activity activity) {
        View rootView = activity.getWindow().getDecorView().getRootView();
        mFocusLock.writeLock().lock();
        try {
            mFocusedWindow = rootView;
        } finally {
            mFocusLock.writeLock().unlock();
        }
    }
}
