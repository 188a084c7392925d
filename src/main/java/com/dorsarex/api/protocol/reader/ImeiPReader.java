/*
 * Singleton reader for "p-e", backed by the XState entry "imei". It caches the first non-null
 * read, and each non-null set writes through to XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-e
 */
public class ImeiPReader implements ParamReader {

    private ImeiPReader() {
    }

    private static ImeiPReader instance = null;

    public static ImeiPReader getInstance() {
        if (instance==null) {
            instance = new ImeiPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        // A null result is retried on the next call rather than cached.
        if (value==null) {
            value = XState.getValue("imei");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v!=null) {
            value = v;
            XState.setValue("imei", v);
        }
    }

    @Override
    public String getKey() {
        return "p-e";
    }
}
