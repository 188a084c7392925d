/*
 * Singleton reader for the protocol parameter "p-pv", backed by the XState entry "api_pv". The
 * first non-null value read from XState is kept in memory, and every non-null set writes through
 * to XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-pv
 */
public class ApiProtocolVersionPReader implements ParamReader {

    private ApiProtocolVersionPReader() {
    }

    private static ApiProtocolVersionPReader instance = null;

    public static ApiProtocolVersionPReader getInstance() {
        if (instance==null) {
            instance = new ApiProtocolVersionPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        // A null from XState is not cached, so the next call asks XState again. An empty string,
        // in contrast, is kept from then on.
        if (value==null) {
            value = XState.getValue("api_pv");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v!=null) {
            value = v;
            XState.setValue("api_pv", v);
        }
    }

    @Override
    public String getKey() {
        return "p-pv";
    }
}
