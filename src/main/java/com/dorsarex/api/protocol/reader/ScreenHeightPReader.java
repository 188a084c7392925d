/*
 * Singleton reader for "p-dh", backed by the XState entry "screen_height". The first non-null read
 * is cached, and non-null sets update both the cache and XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-dh
 */
public class ScreenHeightPReader implements ParamReader {

    private ScreenHeightPReader() {
    }

    private static ScreenHeightPReader instance = null;

    public static ScreenHeightPReader getInstance() {
        if (instance==null) {
            instance = new ScreenHeightPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        // While XState has no entry, null is returned and the read is repeated on each call.
        if (value==null) {
            value = XState.getValue("screen_height");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v!=null) {
            value = v;
            XState.setValue("screen_height", v);
        }
    }

    @Override
    public String getKey() {
        return "p-dh";
    }
}
