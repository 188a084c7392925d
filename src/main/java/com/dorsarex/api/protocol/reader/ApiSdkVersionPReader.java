/*
 * Singleton reader for "p-sdkv" that mirrors the XState entry "apiSdk_v". getValue loads the entry
 * once and keeps any non-null result; setValue updates both the cached copy and XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-sdkv
 */
public class ApiSdkVersionPReader implements ParamReader {

    private ApiSdkVersionPReader() {
    }

    private static ApiSdkVersionPReader instance = null;

    public static ApiSdkVersionPReader getInstance() {
        if (instance==null) {
            instance = new ApiSdkVersionPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        // If XState still holds nothing, null is returned and the lookup repeats on the next call.
        if (value==null) {
            value = XState.getValue("apiSdk_v");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v!=null) {
            value = v;
            XState.setValue("apiSdk_v", v);
        }
    }

    @Override
    public String getKey() {
        return "p-sdkv";
    }
}
