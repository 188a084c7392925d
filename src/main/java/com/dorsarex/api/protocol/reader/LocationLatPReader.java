/*
 * Singleton reader for "p-lat", backed by the XState entry "lat". getValue caches only a non-blank
 * value, while setValue accepts any non-null string and writes it through to XState.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.common.util.StringUtils;
import com.dorsarex.xstate.XState;

/**
 * p-lat
 */
public class LocationLatPReader implements ParamReader {

    private LocationLatPReader() {
    }

    private static LocationLatPReader instance = null;

    public static LocationLatPReader getInstance() {
        if (instance==null) {
            instance = new LocationLatPReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        if (value==null) {
            // Example: a stored "31.2" is cached and returned on every later call, while a stored
            // "" yields null and another XState read next time.
            String temp = XState.getValue("lat");
            if (StringUtils.isNotBlank(temp)) {
                value = temp;
            }
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v!=null) {
            value = v;
            XState.setValue("lat", v);
        }
    }

    @Override
    public String getKey() {
        return "p-lat";
    }
}
