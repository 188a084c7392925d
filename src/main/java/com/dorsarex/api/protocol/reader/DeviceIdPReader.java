/*
 * Singleton reader for "p-devid", backed by the XState entry "deviceId". A non-null read is
 * cached, and a non-null set updates both the cache and XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.xstate.XState;

/**
 * p-devid
 */
public class DeviceIdPReader implements ParamReader {

    private DeviceIdPReader() {
    }

    private static DeviceIdPReader instance = null;

    public static DeviceIdPReader getInstance() {
        if (instance==null) {
            instance = new DeviceIdPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        if (value==null) {
            value = XState.getValue("deviceId");
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        // Null is ignored, so once a value is set or loaded it can only be replaced.
        if (v!=null) {
            value = v;
            XState.setValue("deviceId", v);
        }
    }

    @Override
    public String getKey() {
        return "p-devid";
    }
}
