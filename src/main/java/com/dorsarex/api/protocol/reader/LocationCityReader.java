/*
 * Singleton reader for "x-city", backed by the XState entry "city". Unlike most readers here, it
 * caches only a non-blank value read from XState, while setValue stores any non-null string in
 * both places.
 */
package com.dorsarex.api.protocol.reader;

import com.dorsarex.common.util.StringUtils;
import com.dorsarex.xstate.XState;

/**
 * x-city
 */
public class LocationCityReader implements ParamReader {

    private LocationCityReader() {
    }

    private static LocationCityReader instance = null;

    public static LocationCityReader getInstance() {
        if (instance==null) {
            instance = new LocationCityReader();
        }
        return instance;
    }

    private String value;

    @Override
    public String getValue() {
        if (value==null) {
            // If XState holds "" or only spaces, value stays null, null is returned, and the next
            // call reads again. However, setValue("") caches "", which is then returned because
            // the field is no longer null.
            String city = XState.getValue("city");
            if (StringUtils.isNotBlank(city)) {
                value = city;
            }
        }
        return value;
    }

    @Override
    public void setValue(String v) {
        if (v!=null) {
            value = v;
            XState.setValue("city", v);
        }
    }

    @Override
    public String getKey() {
        return "x-city";
    }
}
