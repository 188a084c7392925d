/*
 * handleXcommand takes response headers and performs no action.
 */
package com.dorsarex.api.util;

import java.util.List;
import java.util.Map;

public class XcommandUtil {
    private static final String TAG = "ApiSDK.XcommandUtil";

    public static void handleXcommand(Map<String, List<String>> headerFields) {

    }

}
