/*
 * Holds one throttle entry for ApiLockHelper: the key it was locked under and the millisecond
 * start time the lock window is measured from. toString gives the form written to the log.
 */
package com.dorsarex.api.util;

class LockedEntity {

    String key;

    long lockStartTime;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getLockStartTime() {
        return lockStartTime;
    }

    public void setLockStartTime(long lockStartTime) {
        this.lockStartTime = lockStartTime;
    }

    public LockedEntity(String key, long lockStartTime) {
        this.key = key;
        this.lockStartTime = lockStartTime;
    }

    public LockedEntity() {

    }

    @Override
    public String toString() {
        return "LockedEntity [key=" + key + ", lockStartTime=" + lockStartTime + "]";
    }

}
