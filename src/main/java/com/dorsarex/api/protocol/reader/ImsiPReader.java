/*
 * Singleton reader for "p-s", backed by the XState entry "imsi". It caches the first non-null
 * read, and each non-null set writes through to XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-s
 */
public class ImsiPReader implements ParamReader {

    private ImsiPReader() {
    }

    private static ImsiPReader instance = null;

    public static ImsiPReader getInstance() {
        if (instance==null) {
            instance = new ImsiPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        if (value==null) {
            value = XState.getValue("imsi");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        // Null input is ignored, leaving the cache and XState as they were.
        if (v!=null) {
            value = v;
            XState.setValue("imsi", v);
        }
    }

    @Override
    public String getKey() {
        return "p-s";
    }
}
