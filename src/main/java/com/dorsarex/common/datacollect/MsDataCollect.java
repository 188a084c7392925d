/*
 * Gathers device and app attributes into one shared string map that callers read as context for
 * analytics events. A single enum instance holds the application context, the IMEI and a
 * ConcurrentHashMap. init must run first: it fills the map from manifest meta-data, Build fields,
 * screen size and the last known coarse location. A background thread then adds client_IP, and
 * setLatitudeAndLongitude can update the position later. getRealTimeData returns a copy of the map
 * plus memory and network values sampled at call time.
 */
package com.dorsarex.common.datacollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dorsarex.xstate.util.PhoneInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum MsDataCollect {

    INSTANCE;

    private String mIMEI;
    private Context mAppCtx;
    /**
     * ConcurrentHashMap is used because the IP thread writes here while other threads read. It
     * rejects null values, so most inputs are defaulted to "" before they are stored.
     */
    Map<String, String> mRealTimeData = new ConcurrentHashMap<>();

    public void init(Context ctx) {
        // Keeping the application context rather than the caller's context avoids tying this
        // singleton to an Activity's lifetime.
        mAppCtx = ctx.getApplicationContext();
        mIMEI = Utils.getImei(mAppCtx);
        // Clearing first means a repeated init drops stale entries such as an old location. The IP
        // fetch starts after the clear, so client_IP appears only once that thread finishes.
        mRealTimeData.clear();

        fetchIPAsync();

        mRealTimeData.put("channel_no", getConfigHelper("ms_dc_channel", ConfigValueType.STRING));
        // INT keys are stored as their decimal text. An absent int key reads as 0 and gives "0",
        // not "".
        mRealTimeData.put("client_type", getConfigHelper("ms_dc_client_type", ConfigValueType.INT));

        mRealTimeData.put("client_ver", Utils.getVersionName(mAppCtx));
        mRealTimeData.put("userm", TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND);
        mRealTimeData.put("usert", TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL);
        mRealTimeData.put("device_type", "aphone");
        mRealTimeData.put("IMEI", mIMEI);
        mRealTimeData.put("IMSI", Utils.getImsi(mAppCtx));
        mRealTimeData.put("sdk_ver", Build.VERSION.RELEASE);

        WindowManager wm = (WindowManager) mAppCtx.getSystemService(Context.WINDOW_SERVICE);
        Point screenSize = new Point();
        // getSize reports the display size in pixels, which may leave out system decorations such
        // as the navigation bar.
        wm.getDefaultDisplay().getSize(screenSize);
        mRealTimeData.put("screen_width", String.valueOf(screenSize.x));
        mRealTimeData.put("screen_height", String.valueOf(screenSize.y));

        LocationManager lm = (LocationManager) mAppCtx.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Only enabled providers are considered. If none qualifies, or no fix is cached, lat and
        // lng stay unset. The cached fix is read without waiting for a new one.
        String provider = lm.getBestProvider(criteria, true);
        if (!TextUtils.isEmpty(provider)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                setLatitudeAndLongitude(location.getLatitude(), location.getLongitude());
            }
        }
    }

    /**
     * Reads a key from this package's manifest meta-data. A failed package lookup, a missing
     * meta-data bundle or a missing string value each come back as "".
     */
    private String getConfigHelper(String key, ConfigValueType type) {
        String ret = null;

        ApplicationInfo appInfo = null;
        try {
            appInfo = mAppCtx.getPackageManager().getApplicationInfo(
                    mAppCtx.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }

        if (appInfo != null && appInfo.metaData != null) {
            switch (type) {
                case STRING: {
                    ret = appInfo.metaData.getString(key);
                    break;
                }
                case INT: {
                    ret = String.valueOf(appInfo.metaData.getInt(key));
                    break;
                }
            }
        }

        return TextUtils.isEmpty(ret) ? "" : ret;
    }

    private void fetchIPAsync() {
        // A new single-thread executor per call runs the network request off the calling thread.
        // Calling shutdown right after submitting still lets the queued task finish, and then the
        // thread is released.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> ipAndAddr = Utils.fetchIP();
                // fetchIP yields either [ip, province] or an empty list. Any other size means the
                // lookup failed, and client_IP is recorded as "".
                if (ipAndAddr.size() == 2) {
                    String ip = ipAndAddr.get(0);
                    mRealTimeData.put("client_IP", TextUtils.isEmpty(ip) ? "" : ip);
                } else {
                    mRealTimeData.put("client_IP", "");
                }
            }
        });
        executor.shutdown();
    }

    public void setLatitudeAndLongitude(double latitude, double longitude) {
        // A value within 1e-6 of zero on either axis is treated as no fix and ignored. For
        // example, (0.0, 116.4) leaves any earlier lat and lng in place.
        if (Math.abs(latitude) > 1e-6 && Math.abs(longitude) > 1e-6) {
            mRealTimeData.put("lat", String.valueOf(latitude));
            mRealTimeData.put("lng", String.valueOf(longitude));
        }
    }

    /**
     * Builds "<sessionStartSeconds>_<imei>". For example, a session start of 1200 and an IMEI X
     * give "1200_X".
     */
    private String getSessionId() {
        //sessionTimeSeconds_imei
        StringBuilder sidBuilder = new StringBuilder();
        sidBuilder.append(getCurrentSessionTimeSeconds(mAppCtx))
                .append('_')
                .append(mIMEI);
        return sidBuilder.toString();
    }

    /**
     * Stores a session start time, in seconds, in preferences and returns it. With nothing stored,
     * the default equals now, so now is saved. With 1000 stored, a call at now=2100 is 1100 s
     * later, not past the 1200 s limit, so it returns 1000. At now=2201 the gap is 1201 s, so 2201
     * becomes the new start. The stored start is not moved by calls in between, so a session lasts
     * at most 20 minutes.
     */
    private long getCurrentSessionTimeSeconds(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("ms_event_config",
                Context.MODE_PRIVATE);
        long nowTime = System.currentTimeMillis() / 1000;
        long sessionTime = sp.getLong("session_time_seconds", nowTime);
        boolean shouldSaveNewSessionTime = false;
        if (sessionTime == nowTime) {
            shouldSaveNewSessionTime = true;
        } else {
            if (nowTime - sessionTime > 20 * 60) {
                sessionTime = nowTime;
                shouldSaveNewSessionTime = true;
            }
        }

        if (shouldSaveNewSessionTime) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("session_time_seconds", sessionTime);
            // commit writes to disk synchronously before returning.
            editor.commit();
        }
        return sessionTime;
    }

    public Map<String, String> getRealTimeData() {
        // Copying first keeps the ROM, RAM and network entries out of the shared map, so each call
        // samples them fresh.
        Map<String, String> ret = new HashMap<>(mRealTimeData);
        // Index 1 of getRomMemroy is the available internal storage in bytes, not the total.
        ret.put("ROM", String.valueOf(Utils.getRomMemroy()[1]));
        ret.put("RAM", String.valueOf(PhoneInfo.getAvailMemory(mAppCtx)));
        ret.put("network", Utils.getNetworkType(mAppCtx));

        return ret;
    }
}
