/*
 * Singleton reader for the extension parameter "x-ext", backed by the XState entry
 * "key_app_extend". It caches the first non-null read and writes every non-null set through to
 * XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * x-ext
 * 扩展参数
 */
public class DeviceExtendReader implements ParamReader {

    private DeviceExtendReader() {
    }

    private static DeviceExtendReader instance = null;

    public static DeviceExtendReader getInstance() {
        if (instance==null) {
            instance = new DeviceExtendReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        // Until XState holds a value, each call returns null and queries XState again.
        if (value==null) {
            value = XState.getValue("key_app_extend");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v!=null) {
            value = v;
            XState.setValue("key_app_extend", v);
        }
    }

    @Override
    public String getKey() {
        return "x-ext";
    }
}
