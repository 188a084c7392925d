/*
 * Holds one analytics event and flattens it into a '|'-separated record that starts with the
 * format version.
 */
package com.dorsarex.common.datacollect;

import android.text.TextUtils;

public class MsEventInfo {

    public MsEventMsgType mMsgType;
    public String mSid;
    public String mEventId;
    public String mPageId;
    private String mPrePage;
    public String mPage;
    public String mObjId;
    public String mObjType;

    private static final char SEPARATOR = '|';
    private static final int VERSION = 1;

    {
        // Instance initializer: each event's default sid is its runtime simple class name plus its
        // creation time in millis.
        mSid = getClass().getSimpleName() + System.currentTimeMillis();
    }

    // Builds a '|'-separated record, starting with the format version
    public String generateEvent() {
        StringBuilder dataStr = new StringBuilder();
        dataStr.append(VERSION).append(SEPARATOR);//版本号
        generateEventHelper(dataStr, mSid);//sid
        generateEventHelper(dataStr, mPageId);//page id
        generateEventHelper(dataStr, mEventId);//event id
        generateEventHelper(dataStr, mPrePage);//prev page id
        generateEventHelper(dataStr, mPage);//current_pageid
        // mMsgType must be set before generateEvent runs. The other fields may be null.
        generateEventHelper(dataStr, mMsgType.getTypeText());//msgType
        generateEventHelper(dataStr, mObjId);//ObjId
        generateEventHelper(dataStr, mObjType);//objType

        return dataStr.toString();
    }

    /**
     * Empty or null fields still emit their separator, which keeps each position fixed. With only
     * mSid=S, mEventId=X and type E set, the record is 1|S||X|||E|||.
     */
    private void generateEventHelper(StringBuilder sb, String val) {
        if (!TextUtils.isEmpty(val)) {
            sb.append(val);
        }
        sb.append(SEPARATOR);
    }
}
