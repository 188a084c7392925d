/*
 * Keeps a process-wide table of throttled APIs, keyed by lowercase name and version. lock stores
 * or refreshes a start time for a key. iSApiLocked reports a key as locked while now is within
 * LOCK_PERIOD seconds of that start, and deletes the entry once the window has passed. Both
 * methods expect now in milliseconds.
 */
package com.dorsarex.api.util;

import com.dorsarex.api.entity.ApiInfo;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;

import java.util.Hashtable;
import java.util.List;

public class ApiLockHelper {
    private static final String TAG = "ApiSDK.ApiLockHelper";

    /**
     * In seconds; the "now" values passed in are milliseconds.
     */
    private static final long LOCK_PERIOD = 10;

    private static Hashtable<String, LockedEntity> lockedHashtable = new Hashtable<String, LockedEntity>();

    /**
     * Example: name " Foo.Bar " and version "1.0" give "$foo.bar$1.0". A missing ApiInfo, or a
     * blank name or version, gives null, which lock and iSApiLocked ignore.
     */
    public static String getApiLockKey(ApiInfo apiInfo) {
        String lockKey = null;
        if (apiInfo == null || StringUtils.isBlank(apiInfo.getApiName()) || StringUtils.isBlank(apiInfo.getApiVersion())) {
            return lockKey;
        }
        StringBuilder lockKeyBuilder = new StringBuilder();
        lockKeyBuilder.append("$").append(apiInfo.getApiName().trim());
        lockKeyBuilder.append("$").append(apiInfo.getApiVersion().trim());

        lockKey = lockKeyBuilder.toString().toLowerCase();
        return lockKey;
    }

    /**
     * Stops at the first locked key, so this call does not clear expired entries for later keys in
     * the list.
     */
    public static boolean isApiLocked(List<String> lockKeyList, long now) {
        if (lockKeyList == null) {
            return false;
        }
        for (String lockKey : lockKeyList) {
            if (iSApiLocked(lockKey, now)) {
                return true;
            }
        }
        return false;
    }

    public static boolean iSApiLocked(String lockKey, long now) {
        if (StringUtils.isBlank(lockKey)) {
            return false;
        }

        boolean locked = false;
        LockedEntity lockedEntity = lockedHashtable.get(lockKey);
        if (lockedEntity != null) {
            // Math.abs means a now earlier than the start also counts. With start 1000, now 9000
            // is 8000 ms in and still locked; now 12000 is 11000 ms in, so the entry is removed
            // and false is returned.
            if (Math.abs(now - lockedEntity.getLockStartTime()) < LOCK_PERIOD * 1000) {
                locked = true;
            } else {
                unLock(lockKey);
            }
            MsSdkLog.e(TAG, String.valueOf(lockedEntity.getLockStartTime()));
            MsSdkLog.e(TAG, String.valueOf(now));
            MsSdkLog.e(TAG, String.valueOf(now - lockedEntity.getLockStartTime()));
        }
        return locked;
    }

    public static void lock(List<String> lockKeyList, long now) {
        if (lockKeyList == null) {
            return;
        }
        for (String lockKey : lockKeyList) {
            lock(lockKey, now);
        }

    }

    /**
     * Locking a key that is already locked moves its start time to now, which restarts the full
     * window.
     */
    public static void lock(String lockKey, long now) {

        if (StringUtils.isBlank(lockKey)) {
            return;
        }

        LockedEntity lockedEntity = lockedHashtable.get(lockKey);

        if (lockedEntity == null) {
            lockedEntity = new LockedEntity(lockKey, now);
        } else {
            lockedEntity.setLockStartTime(now);
        }
        lockedHashtable.put(lockKey, lockedEntity);
        MsSdkLog.d(TAG, lockedEntity.toString() + "被限流" + LOCK_PERIOD + "秒");

    }

    public static void lockApiByApiResponse(ApiResponse apiResponse) {
    }

    private static void unLock(String lockKey) {
        if (StringUtils.isNotBlank(lockKey)) {
            lockedHashtable.remove(lockKey);
        }

    }

}
