/*
 * Singleton reader for "p-sid", backed by the XState entry "sid". It caches the first non-null
 * read, and each non-null set writes through to XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-sid
 */
public class SidPReader implements ParamReader {

    private SidPReader() {
    }

    private static SidPReader instance = null;

    public static SidPReader getInstance() {
        if (instance==null) {
            instance = new SidPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        // A null from XState is not kept, so the next call asks XState again.
        if (value==null) {
            value = XState.getValue("sid");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v != null) {
            value = v;
            XState.setValue("sid", v);
        }
    }

    @Override
    public String getKey() {
        return "p-sid";
    }
}
