/*
 * Singleton reader for "p-appv", backed by the XState entry "appVersion". The first non-null read
 * is cached, and non-null sets go to both the cache and XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-appv
 */
public class AppVersionPReader implements ParamReader {

    private AppVersionPReader() {
    }

    private static AppVersionPReader instance = null;

    /**
     * The instance is created on first use and reused afterwards, so its cached value is shared by
     * ProtocolUtil's map and every builder list.
     */
    public static AppVersionPReader getInstance() {
        if (instance==null) {
            instance = new AppVersionPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        if (value==null) {
            value = XState.getValue("appVersion");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v!=null) {
            value = v;
            XState.setValue("appVersion", v);
        }
    }

    @Override
    public String getKey() {
        return "p-appv";
    }
}
