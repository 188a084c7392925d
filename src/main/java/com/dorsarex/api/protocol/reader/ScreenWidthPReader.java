/*
 * Singleton reader for "p-dw", backed by the XState entry "screen_width". The first non-null read
 * is cached, and non-null sets update both the cache and XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-dw
 */
public class ScreenWidthPReader implements ParamReader {

    private ScreenWidthPReader() {
    }

    private static ScreenWidthPReader instance = null;

    public static ScreenWidthPReader getInstance() {
        if (instance==null) {
            instance = new ScreenWidthPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        if (value==null) {
            value = XState.getValue("screen_width");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        // A null argument changes nothing, so the stored width cannot be cleared through this
        // method.
        if (v!=null) {
            value = v;
            XState.setValue("screen_width", v);
        }
    }

    @Override
    public String getKey() {
        return "p-dw";
    }
}
