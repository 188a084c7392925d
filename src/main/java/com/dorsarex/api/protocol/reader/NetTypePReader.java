/*
 * Singleton reader for "p-ntype" that, unlike the other readers, does not cache. Each getValue
 * rereads the XState entry "netType", and setValue touches only the in-memory field.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-ntype
 */
public class NetTypePReader implements ParamReader {

    private NetTypePReader() {
    }

    private static NetTypePReader instance = null;

    public static NetTypePReader getInstance() {
        if (instance==null) {
            instance = new NetTypePReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        // The field is overwritten here on every call, so a value passed to setValue is not what
        // the next getValue returns. That call yields XState's current entry, which may be null.
        value = XState.getValue("netType");
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v!=null) {
            value = v;
        }
    }

    @Override
    public String getKey() {
        return "p-ntype";
    }
}
