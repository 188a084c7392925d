/*
 * Builds a static lookup from protocol parameter keys to the shared reader that supplies each one,
 * filled once by the static block when the class is initialised. Keys come from each reader's own
 * getKey, so the map agrees with what the readers report, for example "p-pv" or "x-city". The only
 * query offered is whether a key is registered.
 */
package com.dorsarex.api.protocol;

import com.dorsarex.api.protocol.reader.ApiProtocolVersionPReader;
import com.dorsarex.api.protocol.reader.ApiSdkVersionPReader;
import com.dorsarex.api.protocol.reader.AppVersionPReader;
import com.dorsarex.api.protocol.reader.DeviceExtendReader;
import com.dorsarex.api.protocol.reader.DeviceIdPReader;
import com.dorsarex.api.protocol.reader.ImeiPReader;
import com.dorsarex.api.protocol.reader.ImsiPReader;
import com.dorsarex.api.protocol.reader.LocationCityReader;
import com.dorsarex.api.protocol.reader.LocationLatPReader;
import com.dorsarex.api.protocol.reader.LocationLngPReader;
import com.dorsarex.api.protocol.reader.NetTypePReader;
import com.dorsarex.api.protocol.reader.ParamReader;

import java.util.HashMap;

public class ProtocolUtil {

    private static final String TAG = "ApiSDK.ProtocolUtil";

    /**
     * Maps a wire key to its singleton reader. Values may be null, as the "p-apiv" entry shows, so
     * a lookup here cannot tell a missing key from a key without a reader.
     */
    private static HashMap<String, ParamReader> paramReaders = new HashMap<String, ParamReader>();

    static {
        paramReaders.put(ApiProtocolVersionPReader.getInstance().getKey(), ApiProtocolVersionPReader.getInstance());
        paramReaders.put(ApiSdkVersionPReader.getInstance().getKey(), ApiSdkVersionPReader.getInstance());
        paramReaders.put(AppVersionPReader.getInstance().getKey(), AppVersionPReader.getInstance());
        // Registers "p-apiv" as a known key with no reader behind it. containKey still reports it
        // as present.
        paramReaders.put("p-apiv", null);
        paramReaders.put(DeviceIdPReader.getInstance().getKey(), DeviceIdPReader.getInstance());
        paramReaders.put(ImeiPReader.getInstance().getKey(), ImeiPReader.getInstance());
        paramReaders.put(ImsiPReader.getInstance().getKey(), ImsiPReader.getInstance());
        paramReaders.put(LocationLngPReader.getInstance().getKey(), LocationLngPReader.getInstance());
        paramReaders.put(LocationLatPReader.getInstance().getKey(), LocationLatPReader.getInstance());
        paramReaders.put(LocationCityReader.getInstance().getKey(), LocationCityReader.getInstance());
        paramReaders.put(NetTypePReader.getInstance().getKey(), NetTypePReader.getInstance());
        paramReaders.put(DeviceExtendReader.getInstance().getKey(), DeviceExtendReader.getInstance());
    }

    /**
     * Tests key membership only, so it returns true for "p-apiv" even though its value is null,
     * and false for any key not put in the static block.
     */
    public static boolean containKey(String key) {
        return paramReaders.containsKey(key);
    }
}
