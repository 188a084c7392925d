/*
 * Appends analytics events to per-session files. writePageEvent and writeActionEvent mark an
 * EventObj as "P" or "E" and hand it to write, which picks the session file, stamps time and
 * session id, and appends one JSON line. File names combine a session start time held in
 * SharedPreferences, the device id and mVersion, so events of one session share a file.
 * listEventFiles returns the files whose names contain this device's id.
 */
package com.dorsarex.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.utils.TimeUtil;
import com.dorsarex.xstate.util.PhoneInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;

/**
 * Enum singleton that appends events as JSON, one per line, to one file per session under
 * "dorsarex/tracks/" in external storage.
 */
public enum MsAnalyticsHelper {
	INSTANCE;

	/**
	 * Set to the session start on each getCurrentSessionTimeSeconds call; stays -1 until the first
	 * event is written.
	 */
	private long mFileNameTimeSeconds = -1;

	private String mVersion = "1.0";
	public static String EVENT_E_APP_ST = "e_app_st";
	public static String EVENT_E_APP_EX = "e_app_ex";
	public static String EVENT_E_REG_LOGIN = "e_reg_login";
	public static String EVENT_E_REG = "e_reg";
	public static String EVENT_E_REG_LOOK = "e_reg_look";
	public static String EVENT_E_VOICE_LOG = "e_voice_log";
	public static String EVENT_E_CHECK_LOG = "e_check_log";
	/**
	 * Has the same value as EVENT_E_NEXT_2, so events logged under either constant carry the same
	 * eventId.
	 */
	public static String EVENT_E_FAST_REG_NEXT_2 = "e_next_2";
	public static String EVENT_E_NEXT_1 = "e_next_1";
	public static String EVENT_E_NEXT_2 = "e_next_2";
	public static String EVENT_E_NEXT_3 = "e_next_3";
	public static String EVENT_E_LOGIN_1 = "e_login_1";
	public static String EVENT_E_REG_PAGE = "e_reg_page";
	public static String EVENT_E_FORGET_CODE = "e_forget_code";
	public static String EVENT_E_DORSAREX_HOMEPAGE_BANNER = "e_dorsarex_homepage_banner";
	public static String EVENT_E_DORSAREX_HOMEPAGE_SHOP = "e_dorsarex_homepage_shop";
	public static String EVENT_E_DORSAREX_HOMEPAGE_GOOD = "e_dorsarex_homepage_good";
	public static String EVENT_E_DORSAREX_LABEL_MORE = "e_dorsarex_label_more";
	public static String EVENT_E_EXPLO_ITEM = "e_explo_item";
	public static String EVENT_E_ITEM_INFOR_SHARE = "e_item_infor_share";
	public static String EVENT_E_ORDER_BOOK_TYPE = "e_order_book_type";
	public static String EVENT_E_ORDER_MINI_CART = "e_order_mini_cart";
	public static String EVENT_E_CLIKE_KICHTEN_IMAGE = "e_clike_kichten_image";

	public static String EVENT_E_I_OPEN_SHOP = "e_i_open_shop";
	public static String EVENT_E_I_SETTINGS = "e_i_settings";
	public static String EVENT_E_I_COUPON = "e_i_coupon";
	public static String EVENT_E_I_FAV_MY = "e_i_fav_my";
	public static String EVENT_E_I_ABOUT = "e_i_about";
	public static String EVENT_E_I_FEED_BACK = "e_i_feed_back";
	public static String EVENT_E_I_IM = "e_i_im";
	public static String EVENT_E_ORDER_MINI_CART_ADD = "e_order_mini_cart_add";
	
	public static String EVENT_E_CREATE_ORDER_LOGISTICS_TYPE = "e_create_order_logistics_type";
	public static String EVENT_E_CREATE_ORDER_LOGISTICS_TIME = "e_create_order_logistics_time";
	public static String EVENT_E_CREATE_ORDER_CONFORM = "e_create_order_conform";
	public static String EVENT_E_ORDER_CART_ADD = "e_order_cart_add";

	public static String PAGE_WELCOME = "welcome_page";
	public static String PAGE_FAST_REG = "fast_reg_page";
	public static String PAGE_REG = "reg_page";
	public static String PAGE_LOGIN = "login_page";

	public static String PAGE_FORGET = "forget_page";
	public static String PAGE_DORSAREX = "dorsarex";
	public static String PAGE_DORSAREX_TABID = "dorsarex_tabid_page";

	public static String PAGE_EXPLO = "explo_page";
	public static String PAGE_SEARCH = "search_page";
	public static String PAGE_LUNCH_MENU = "lunch_muen";
	public static String PAGE_I = "i_page";
	public static String PAGE_CREATE_ORDER = "create_order_page";
	public static String PAGE_CATEGORY_PAGE = "category_page";
	public static String PAGE_CHEF_GOODS_DETAIL = "good_page";
	public static String PAGE_CHEF_MENU = "shop_page";
	/**
	 * deviceId is filled once by getDeviceId; sessionId is overwritten by every getEventFile call
	 * and read by write straight after it.
	 */
	private String deviceId = null;
	private String sessionId = null;

	private File mEventDir;

	/**
	 * Builds the path once and caches it, adding a slash only when the storage root lacks one, so
	 * a root of "/sdcard" gives "/sdcard/dorsarex/tracks/"; the directory is created if absent.
	 */
	private File getEventDir() {
		if (mEventDir == null) {
			String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			String analyticsDir = sdcardPath;
			if (sdcardPath.charAt(sdcardPath.length() - 1) != '/') {
				analyticsDir += "/";
			}
			analyticsDir += "dorsarex/tracks/";
			mEventDir = new File(analyticsDir);
			if (!mEventDir.exists()) {
				mEventDir.mkdirs();
			}
		}
		return mEventDir;
	}

	private String getDeviceId(Context context) {
		if (deviceId == null) {
			deviceId = PhoneInfo.getDeviceId(context);
		}
		return deviceId;
	}

	/**
	 * Besides returning the file, stores the session id in sessionId, which write then copies into
	 * the event.
	 */
	private File getEventFile(Context context) {
		sessionId = getSessionId(context);
		return new File(getEventDir(), sessionId);
	}

	/**
	 * Joins start time, device id and mVersion with underscores, e.g. start 1000 and device "D1"
	 * give "1000_D1_1.0", which is also the file name.
	 */
	private String getSessionId(Context context) {
		return getCurrentSessionTimeSeconds(context) + "_" + getDeviceId(context) + "_" + mVersion;
	}

	/**
	 * Returns the stored session start or begins a new one. With no stored value the default
	 * equals now, so now is saved; if more than 1200 seconds have passed since the stored start,
	 * now replaces it. Age counts from the start, not the last event, so with start 1000 a call at
	 * 2100 keeps 1000 but a call at 2300 begins session 2300 and a new file.
	 */
	private long getCurrentSessionTimeSeconds(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("ms_analytics_config",
				Context.MODE_PRIVATE);
		long currentTimeSeconds = System.currentTimeMillis() / 1000l;
		long sessionStartTimeSeconds = sharedPref.getLong("session_time_seconds",
				currentTimeSeconds);
		boolean needNewSessionTime = false;
		if (sessionStartTimeSeconds == currentTimeSeconds) {
			needNewSessionTime = true;
		} else if (currentTimeSeconds - sessionStartTimeSeconds > 1200) {
			needNewSessionTime = true;
			sessionStartTimeSeconds = currentTimeSeconds;
		}

		if (needNewSessionTime) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putLong("session_time_seconds", sessionStartTimeSeconds);
			editor.commit();
		}
		mFileNameTimeSeconds = sessionStartTimeSeconds;
		return mFileNameTimeSeconds;
	}

	/**
	 * getEventFile must run first because it sets INSTANCE.sessionId, which is then copied into
	 * the event; the line is appended through a FileWriter in append mode, and any IOException
	 * drops the event without notice.
	 */
	private static void write(Context context, EventObj object) {
		File file = INSTANCE.getEventFile(context);
		try {
			object.timeStamp = TimeUtil.getCurrentTime2(); 
					object.sessionId = INSTANCE.sessionId;  
			String content = JSON.toJSONString(object);
			Writer out = new FileWriter(file, true);
			try {
				out.write(content);
				out.write('\n');
			} finally {
				out.close();
			}
		} catch (IOException e) {

		}
	}

	/**
	 * Matches by substring, so any file name containing this device's id is returned;
	 * File.listFiles returns null when the directory cannot be listed.
	 */
	public File[] listEventFiles() {
		final String myDeviceId = getDeviceId(DorsarexApp.sAppContext);
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.contains(myDeviceId);
			}
		};
		return getEventDir().listFiles(filter);
	}

	/**
	 * use to write page switch Event
	 * 
	 * @param eventObj
	 */
	public static void writePageEvent(EventObj eventObj) {
		// A null event is ignored; writeActionEvent below does the same with type "E".
		if (eventObj != null) {
			eventObj.eventType = "P";
			write(DorsarexApp.sAppContext, eventObj);
		}
	}

	/**
	 * use to write user action Event
	 * 
	 * @param eventObj
	 */
	public static void writeActionEvent(EventObj eventObj) {
		if (eventObj != null) {
			eventObj.eventType = "E";
			write(DorsarexApp.sAppContext, eventObj);
		}
	}

	/**
	 * Fields are public so fastjson can serialize them; eventType, timeStamp and sessionId are set
	 * by the helper when written, overwriting caller values, and constructors leave unset fields
	 * null.
	 */
	public static class EventObj {
		public String eventType;

		public String eventId;

		public String objId;

		public String objType;

		public String pageName;

		public String timeStamp;

		public String sessionId;

		public String objExt;

		public EventObj(String pageName, String eventId, String objId, String objType,
				String objExt) {
			this.eventId = eventId;
			this.pageName = pageName;
			this.objId = objId;
			this.objType = objType;
			this.objExt = objExt;
		}

		public EventObj(String pageName, String eventId) {
			this.pageName = pageName;
			this.eventId = eventId;
		}

		public EventObj(String pageName) {
			this.pageName = pageName;
		}
	}

}
