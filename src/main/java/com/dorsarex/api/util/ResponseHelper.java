/*
 * Static helpers that read network results for the API layer: copying header maps, taking a body
 * length from headers, building an ApiResponse from a Response, mapping HTTP status codes to
 * return codes, joining body slices and URL-decoding header values. Header lookups go through
 * HeaderHandlerUtil. handleDegradeStrategy locks APIs through ApiLockHelper for throttling
 * statuses and starts a redirect activity for 41x statuses.
 */
package com.dorsarex.api.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorsarex.api.entity.ApiInfo;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.NetworkEvent;
import com.dorsarex.net.channel.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResponseHelper {

    private static final String TAG = "ApiSDK.ResponseHelper";
    private static final String CHARSET_UTF8 = "utf-8";
    /**
     * Keys whose list is null or empty are dropped. Each kept list is a new ArrayList, so later
     * changes to the source lists do not show in the copy. A null input gives null.
     */
    public static Map<String, List<String>> cloneHeaderMap(Map<String, List<String>> header) {
        if (header == null)
            return null;
        Map<String, List<String>> result = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> entry : header.entrySet()) {
            List<String> value = entry.getValue();
            if (value != null && !value.isEmpty()) {
                List<String> cloneValue = new ArrayList<String>();
                cloneValue.addAll(value);
                result.put(entry.getKey(), cloneValue);
            }
        }
        return result;
    }

    /**
     * The first non-blank value among content-length, p-bin-length and Mres-length is used. If
     * that value does not parse, for example "12a", the result is 0 and the next header is not
     * tried.
     */
    public static int parseResponseLength(Map<String, List<String>> headerMap) {
        int resLength = 0;
        if (headerMap == null) {
            return resLength;
        }
        String lengthStr = HeaderHandlerUtil.getSingleHeaderFieldByKey(headerMap, "content-length");
        if (StringUtils.isBlank(lengthStr)) {
            lengthStr = HeaderHandlerUtil.getSingleHeaderFieldByKey(headerMap, "p-bin-length");
            if (StringUtils.isBlank(lengthStr)) {
                lengthStr = HeaderHandlerUtil.getSingleHeaderFieldByKey(headerMap, "Mres-length");
            }
        }

        if (StringUtils.isNotBlank(lengthStr)) {
            try {
                resLength = Integer.parseInt(lengthStr);
                return resLength;
            } catch (Exception e) {
                MsSdkLog.e(TAG, "parse Response HeaderField ResLength error ");
            }
        }
        return resLength;
    }

    /**
     * A null Response gives 190100. Otherwise the rtCode comes from handleHeaders, and the headers
     * and bytes are stored as the Response returns them.
     */
    public static ApiResponse parseNetworkResponse(Response response, ApiInfo apiInfo) {
        ApiResponse apiResponse = new ApiResponse(apiInfo);
        if (response == null) {
            MsSdkLog.e(TAG, "network response is invalid");
            apiResponse.setRtCode(190100);
            return apiResponse;
        }

        int responseCode = response.getResponseCode();
        apiResponse.setResponseCode(responseCode);
        Map<String, List<String>> headerFields = response.getResponseHeads();
        apiResponse.setHeaderFields(headerFields);
        int rtCode = handleHeaders(responseCode, headerFields, apiInfo);
        apiResponse.setRtCode(rtCode);
        apiResponse.setBytedata(response.getBytedata());
        if (MsSdkLog.isPrintLog()) {
            MsSdkLog.d(TAG, "[parseNetworkResponse] ApiResponse.byteData="
                    + (apiResponse.getBytedata() == null ? "" : new String(apiResponse.getBytedata())));
        }

        return apiResponse;
    }

    public static int handleHeaders(int responseCode, Map<String, List<String>> headerFields, ApiInfo apiInfo) {

        int rtCode = 0;

        if (responseCode < 0) {
            rtCode = 190100;
            MsSdkLog.w(TAG, "network responseCode is invalid.");
            return rtCode;
        }

        return rtCode;
    }

    public static int parseRtCodeByHeader(Map<String, List<String>> headerFields) {
        int rtCode = 0;
        if (headerFields == null) {
            rtCode = 190100;
        }

        return rtCode;
    }

    /**
     * Trace: 200 to 399 give 0. 420, 499 and 599 lock the API's key at the current millisecond
     * time and give 190207. 410 to 419 run handleAntiAttack and give 190208. Anything else, such
     * as 404 or 500, gives 190100. An ApiInfo without a name or version gives a null key, so
     * nothing is locked.
     */
    public static int handleDegradeStrategy(int responseCode, Map<String, List<String>> headerFields, ApiInfo apiInfo) {

        int rtCode = 0;
        if (responseCode == 304 || (responseCode >= 200 && responseCode < 400)) {
            return rtCode;
        }

        if (responseCode == 420 || responseCode == 499 || responseCode==599) {
            ApiLockHelper.lock(ApiLockHelper.getApiLockKey(apiInfo), System.currentTimeMillis());
            rtCode = 190207;
            return rtCode;
        }

        if (responseCode >= 410 && responseCode <= 419) {
            handleAntiAttack(headerFields);
            rtCode = 190208;
            return rtCode;
        }

        rtCode = 190100;
        return rtCode;
    }

    public static void handleAntiAttack(Map<String, List<String>> headerFields) {
        String httpLocationUrl = HeaderHandlerUtil.getSingleHeaderFieldByKey(headerFields, "location");
        if (StringUtils.isNotBlank(httpLocationUrl)) {
            sendRedirectIntent(httpLocationUrl);
        }
    }

    /**
     * The Intent names only the app's own package, with the URL as data and no action, and it is
     * started from the application context. Any Throwable from building or starting it is logged
     * and dropped.
     */
    private static void sendRedirectIntent(String httpLocationUrl) {
        try {
            Context context = SDKConfig.getInstance().getGlobalContext().getApplicationContext();
            Intent redirectIntent = new Intent();
            redirectIntent.setPackage(context.getPackageName());
            redirectIntent.setData(Uri.parse(httpLocationUrl));
            context.startActivity(redirectIntent);
        } catch (Throwable e) {
            MsSdkLog.e(TAG, "[sendRedirectIntent] send intent error when 41X antiattack.", e);
        }
    }

    private static void computeTimeOffset(ApiResponse apiResponse) {
        if (apiResponse == null || apiResponse.getBytedata() == null) {
            return;
        }
        // This parse sits outside the try, so malformed body JSON throws to the caller, while a
        // non-numeric systime is caught and logged.
        JSONObject dataObject = JSON.parseObject(new String(apiResponse.getBytedata()));
        try {
            String systime = dataObject.getString("systime");
            if (StringUtils.isNotBlank(systime)) {
                // Server time minus local time, in seconds
                long timeOffset = Long.parseLong(systime) - System.currentTimeMillis() / 1000L;
            }
        } catch (Exception e) {
            MsSdkLog.e(TAG, "parse systime from mtop response data error", e);
        }
    }

    /**
     * The buffer is sized by receivedLength and filled in map iteration order; a slice that would
     * overrun it is skipped, while later slices that still fit are copied. Example: length 8 and
     * slices of 5, 4 and 3 bytes copy the 5 at offset 0, skip the 4, and copy the 3 at offset 5.
     * If the length exceeds the copied bytes, the tail stays zero.
     */
    public static byte[] handleSliceData(Map<Integer, NetworkEvent.ProgressEvent> progressEventMap, int receivedLength) {
        if (progressEventMap == null || progressEventMap.isEmpty()) {
            return null;
        }
        int totalReceivedLength = 0;
        byte[] totalBytes = new byte[receivedLength];

        Iterator<Map.Entry<Integer, NetworkEvent.ProgressEvent>> iter = progressEventMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, NetworkEvent.ProgressEvent> eventEntry = iter.next();
            NetworkEvent.ProgressEvent progressEvent = eventEntry.getValue();

            if (progressEvent != null) {
                byte[] bytes = progressEvent.getBytedata();
                if (bytes != null && totalReceivedLength + bytes.length <= totalBytes.length) {

                    System.arraycopy(bytes, 0, totalBytes, totalReceivedLength, bytes.length);
                    totalReceivedLength += bytes.length;
                }
            }
        }
        return totalBytes;
    }

    public static String getRtMsgByHeader(Map<String, List<String>> header) {
        return HeaderHandlerUtil.getSingleHeaderFieldByKey(header, "p-rtmsg");
    }

    public static String getRtDebugMsgByHeader(Map<String, List<String>> header) {
        return HeaderHandlerUtil.getSingleHeaderFieldByKey(header, "p-debugmsg");
    }

    /**
     * Blank values, and values whose decoding throws UnsupportedEncodingException, come back
     * unchanged; URLDecoder also turns '+' into a space.
     */
    public static String decodeHeadField(String value) {
        if (StringUtils.isNotBlank(value)) {
            try {
                value = URLDecoder.decode(value, CHARSET_UTF8);
            } catch (UnsupportedEncodingException e) {
                MsSdkLog.w(TAG, " Decode head field value failed. value=" + value, e);
            }
        }
        return value;
    }
}
