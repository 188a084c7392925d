/*
 * Singleton reader for "p-channel", backed by the XState entry "appChannel". A non-null read is
 * cached in the instance, and a non-null set updates the cache and XState together.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * 渠道
 * p-channel
 */
public class AppChannelPReader implements ParamReader {

    private AppChannelPReader() {
    }

    private static AppChannelPReader instance = null;

    public static AppChannelPReader getInstance() {
        if (instance==null) {
            instance = new AppChannelPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        if (value==null) {
            value = XState.getValue("appChannel");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        // A null argument leaves both the cache and XState untouched, so the value can be replaced
        // but never cleared.
        if (v!=null) {
            value = v;
            XState.setValue("appChannel", v);
        }
    }

    @Override
    public String getKey() {
        return "p-channel";
    }
}
