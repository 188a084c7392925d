/*
 * Records analytics events as JSON lines in per-session files on external storage. writePageEvent
 * and writeActionEvent tag an event as page ("P") or action ("E") and hand it to a background
 * task, which calls the synchronized write method. write stamps the time and session id, then
 * appends the serialized event plus a newline to the session's file. A session id joins its start
 * second, kept in shared preferences, with the device id and a fixed version string, and that id
 * also names the file. listEventFiles returns the files in the tracks directory whose names
 * contain this device's id.
 */
package com.dorsarex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.xstate.util.PhoneInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * A single-element enum serves as the process-wide instance, so the cached directory, device id
 * and session id are shared by every write.
 */
public enum MsAnalyticsHelper {
    INSTANCE;
    private static final String TAG = "MsAnalyticsHelper";

    //启动页
    public static final String PAGE_WELCOME = "welcome_page";

    //登录页
    public static final String PAGE_LOGIN = "login_page";
    public static final String EVENT_E_LOGIN_1 = "e_login_1";

    //注册页
    public static final String PAGE_REG = "reg_page";
    public static final String EVENT_E_REG = "e_reg";
    public static final String EVENT_E_REG_LOGIN = "e_reg_login";

    //快速注册第一页
    public static final String PAGE_FAST_REG = "fast_reg_page";
    public static final String EVENT_E_NEXT_1 = "e_next_1";
    public static final String EVENT_E_FORGET_CODE = "e_forget_code";

    //忘记密码页
    public static final String PAGE_FORGET = "forget_page";
    /**
     * Has the same value as EVENT_E_NEXT_2, so records from these two constants cannot be told
     * apart.
     */
    public static final String EVENT_E_FAST_REG_NEXT_2 = "e_next_2";
    public static final String EVENT_E_REG_LOOK = "e_reg_look";
    public static final String EVENT_E_REG_PAGE = "e_reg_page";

    //浏览页
    public static final String PAGE_EXPLO = "explo_page";
    public static final String EVENT_E_NEXT_2 = "e_next_2";
    public static final String EVENT_E_NEXT_3 = "e_next_3";
    public static final String EVENT_E_EXPLO_ITEM = "e_explo_item";

    //i页面
    public static final String PAGE_I = "i_page";
    public static final String EVENT_E_I_IM = "e_i_im";
    public static final String EVENT_E_I_COUPON = "e_i_coupon";
    public static final String EVENT_E_I_FAV_MY = "e_i_fav_my";
    public static final String EVENT_E_I_OPEN_SHOP = "e_i_open_shop";
    public static final String EVENT_E_I_SETTINGS = "e_i_settings";

    public static final String EVENT_E_I_ABOUT = "e_i_about";
    public static final String EVENT_E_I_FEED_BACK = "e_i_feed_back";

    //搜索页面
    public static final String PAGE_SEARCH = "search_page";
    public static final String EVENT_E_VOICE_LOG = "e_voice_log";

    //首页
    public static final String PAGE_DORSAREX = "dorsarex";
    public static final String EVENT_E_DORSAREX_LABEL_MORE = "e_dorsarex_label_more";
    public static final String EVENT_E_DORSAREX_HOMEPAGE_BANNER = "e_dorsarex_homepage_banner";
    public static final String EVENT_E_DORSAREX_HOMEPAGE_SHOP = "e_dorsarex_homepage_shop";
    public static final String EVENT_E_DORSAREX_HOMEPAGE_GOOD = "e_dorsarex_homepage_good";

    //三级菜单
    public static final String PAGE_DORSAREX_TABID = "dorsarex_tabid_page";

    //厨师菜品
    public static final String PAGE_CHEF_MENU = "shop_page";
    public static final String EVENT_E_ORDER_MINI_CART_ADD = "e_order_mini_cart_add";

    //菜品详情
    public static final String PAGE_CHEF_GOODS_DETAIL = "good_page";
    public static final String EVENT_E_ORDER_CART_ADD = "e_order_cart_add";
    public static final String EVENT_E_CLIKE_KICHTEN_IMAGE = "e_clike_kichten_image";
    public static final String EVENT_E_ORDER_MINI_CART = "e_order_mini_cart";
    public static final String EVENT_E_ITEM_INFOR_SHARE = "e_item_infor_share";

    //创建订单
    public static final String PAGE_CREATE_ORDER = "create_order_page";
    public static final String EVENT_E_CREATE_ORDER_LOGISTICS_TYPE = "e_create_order_logistics_type";
    public static final String EVENT_E_CREATE_ORDER_CONFORM = "e_create_order_conform";
    public static final String EVENT_E_CREATE_ORDER_LOGISTICS_TIME = "e_create_order_logistics_time";
    public static final String EVENT_E_ORDER_BOOK_TYPE = "e_order_book_type";

    //用户闪退
    public static final String EVENT_E_APP_EX = "e_app_ex";
    public static final String EVENT_E_APP_ST = "e_app_st";

    //菜品分类页面
    public static final String PAGE_CATEGORY_PAGE = "category_page";

    //午餐
    public static final String PAGE_LUNCH_MENU = "lunch_muen";

    public static final String EVENT_E_CHECK_LOG = "e_check_log";

    private long mFileNameTimeSeconds = -1;
    private String mVersion = "1.0";
    private File mEventDir;
    private String mDeviceId = null;
    /**
     * Set by getEventFile and read by write right after, both under write's class lock, so an
     * event's sessionId matches the file it lands in.
     */
    private String mSessionId = null;

    private MsAnalyticsHelper() {
    }

    /**
     * Builds the tracks directory under the external storage root, adding a separator only when
     * the root lacks a trailing slash, creates it if absent, and caches it for later calls.
     */
    private File getEventDir() {
        if (mEventDir != null) {
            return mEventDir;
        }
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        char charAt = absolutePath.charAt(absolutePath.length() - 1);
        if (charAt != '/') {
            absolutePath += "/";
        }
        String fullPath = absolutePath + "dorsarex/tracks/";
        mEventDir = new File(fullPath);
        if (!mEventDir.exists()) {
            mEventDir.mkdirs();
        }
        return mEventDir;
    }

    private String getDeviceId(Context context) {
        // Only a non-null id is cached; a null from PhoneInfo is looked up again on the next call.
        if (mDeviceId == null) {
            mDeviceId = PhoneInfo.getDeviceId(context);
        }
        return mDeviceId;
    }

    /**
     * 写事件流的文件
     */
    private File getEventFile(Context context) {
        // Recomputes the session on every call, so a long run switches to a new file once a
        // session expires.
        mSessionId = getSessionId(context);
        File file = new File(getEventDir(), mSessionId);
        return file;
    }

    /**
     * 获得sessionid
     */
    private String getSessionId(Context context) {
        // With session start 5000 and device id d1 the result is "5000_d1_1.0".
        return String.valueOf(getCurrentSessionTimeSeconds(context)) + "_" + getDeviceId(context) + "_" + mVersion;
    }

    /**
     * A session lasts 20 minutes from its start, not from the last event, because the stored start
     * changes only when the gap exceeds 1200 seconds. With start 1000, a call at 2200 keeps 1000,
     * and a call at 2201 starts a new session at 2201. With nothing stored, the default equals the
     * current second, so the first call stores it.
     */
    private long getCurrentSessionTimeSeconds(Context context) {
        boolean hasChange = false;
        SharedPreferences preferences = context.getSharedPreferences("ms_analytics_config", Context.MODE_PRIVATE);
        long currentTime = System.currentTimeMillis() / 1000;
        long lastTime = preferences.getLong("session_time_seconds", currentTime);
        if (lastTime != currentTime) {//时间不一样
            if ((currentTime - lastTime) > 20 * 60) {//20分钟
                lastTime = currentTime;
                hasChange = true;
            }
        } else {
            hasChange = true;
        }
        if (hasChange) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("session_time_seconds", lastTime);
            editor.commit();
        }
        mFileNameTimeSeconds = lastTime;
        return lastTime;
    }

    /**
     * Static and synchronized, so concurrent tasks append whole lines one at a time.
     */
    private static synchronized void write(Context context, EventObj event) {
        File file = INSTANCE.getEventFile(context);
        try {
            // Time and session are stamped when the event is written, not when it was created.
            event.timeStamp = TimeUtil.getCurrentTime2();
            event.sessionId = INSTANCE.mSessionId;
            String string = JSON.toJSONString(event);
            // Append mode creates the file for a new session and adds to it otherwise; an
            // IOException drops this event.
            FileWriter fileWriter = new FileWriter(file, true);
            try {
                fileWriter.write(string);
                fileWriter.write('\n');
            } finally {
                fileWriter.close();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Uses the application context because callers pass none; listFiles returns null if the
     * directory cannot be listed.
     */
    public File[] listEventFiles() {
        final String deviceId = getDeviceId(DorsarexApp.sAppContext);
        return getEventDir().listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Substring match on the device id, which is the middle part of each session file
                // name.
                return filename.contains(deviceId);
            }
        });
    }

    /**
     * A null event is ignored; each call starts its own AsyncTask, so it must be made from the UI
     * thread as AsyncTask.execute requires.
     */
    public static void writeActionEvent(EventObj event) {
        if (event != null) {
            event.eventType = "E";
            new WriteTask(event).execute();
        }
    }

    /**
     * Same path as writeActionEvent, but it tags the event as a page view.
     */
    public static void writePageEvent(EventObj event) {
        if (event != null) {
            event.eventType = "P";
            new WriteTask(event).execute();
        }
    }

    /**
     * Runs write off the calling thread with the application context, so callers need no Context
     * of their own.
     */
    private static class WriteTask extends AsyncTask<Void, Void, Void> {
        EventObj writeObj;

        public WriteTask(EventObj event) {
            writeObj = event;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (writeObj != null) {
                write(DorsarexApp.sAppContext, writeObj);
            }
            return null;
        }
    }

    /**
     * fastjson serializes the public fields, so their names become the JSON keys; eventType,
     * timeStamp and sessionId are filled in by the helper, not by callers.
     */
    public static class EventObj {
        public String pageName;
        public String eventId;//E 的情况是必填项
        public String eventType;//P为页面事件，E为交互事件
        public String timeStamp;
        public String sessionId;
        public String objId;
        public String objExt;
        public String objType;


        /**
         * Full form for action events carrying an object id, type and extra data.
         */
        public EventObj(String pageName, String eventId, String objId, String objType, String objExt) {
            this.eventId = eventId;
            this.pageName = pageName;
            this.objId = objId;
            this.objType = objType;
            this.objExt = objExt;
        }

        /**
         * Page-only form, suited to writePageEvent where no event id is needed.
         */
        public EventObj(String pageName) {
            this.pageName = pageName;
        }

        public EventObj(String pageName, String eventId) {
            this.pageName = pageName;
            this.eventId = eventId;
        }
    }
}
