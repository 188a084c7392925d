/*
 * Holds one ApiRequest with its ApiRequestProp, hands out the fixed list of protocol parameter
 * readers, and checks that the request carries what the protocol needs. The constructor always
 * leaves requestProp non-null, so the no-argument validate can fail only on the request side.
 * Callers get a ValidateResult whose rtCode is 0 on success, or 190012 with a message naming the
 * first missing piece.
 */
package com.dorsarex.api.protocol.builder;

import com.dorsarex.api.entity.ApiRequest;
import com.dorsarex.api.entity.ApiRequestProp;
import com.dorsarex.api.protocol.ValidateResult;
import com.dorsarex.api.protocol.reader.ApiProtocolVersionPReader;
import com.dorsarex.api.protocol.reader.ApiSdkVersionPReader;
import com.dorsarex.api.protocol.reader.AppChannelPReader;
import com.dorsarex.api.protocol.reader.AppVersionPReader;
import com.dorsarex.api.protocol.reader.DeviceExtendReader;
import com.dorsarex.api.protocol.reader.DeviceIdPReader;
import com.dorsarex.api.protocol.reader.ImeiPReader;
import com.dorsarex.api.protocol.reader.ImsiPReader;
import com.dorsarex.api.protocol.reader.LocationLatPReader;
import com.dorsarex.api.protocol.reader.LocationLngPReader;
import com.dorsarex.api.protocol.reader.NetTypePReader;
import com.dorsarex.api.protocol.reader.ParamReader;
import com.dorsarex.api.protocol.reader.ScreenHeightPReader;
import com.dorsarex.api.protocol.reader.ScreenWidthPReader;
import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;

import java.util.ArrayList;
import java.util.List;

public class ProtocolParamBuilderImpl implements ProtocolParamBuilder {

    private final static String TAG = "ApiSDK.ProtocolParamBuilderImpl";
    /**
     * May be null. The constructor accepts it as given and leaves validate to report it.
     */
    protected ApiRequest request = null;
    protected ApiRequestProp requestProp = null;

    /**
     * A null requestProp is replaced by a fresh ApiRequestProp, so getApiRequestProp never returns
     * null unless a subclass resets the protected field.
     */
    public ProtocolParamBuilderImpl(final ApiRequest request, final ApiRequestProp requestProp) {
        this.request = request;
        if (requestProp!=null) {
            this.requestProp = requestProp;
        } else {
            this.requestProp = new ApiRequestProp();
        }
    }

    @Override
    public ApiRequest getApiRequest() {
        return request;
    }

    @Override
    public ApiRequestProp getApiRequestProp() {
        return requestProp;
    }

    /**
     * 构造协议参数
     */
    public List<ParamReader> buildProtocolParams() {
        // A new list is built on every call, so callers may reorder or trim it without affecting
        // each other. The readers in it are shared singletons, though, so setValue on one changes
        // what every list and ProtocolUtil's map see.
        List<ParamReader> list = new ArrayList<ParamReader>();
        list.add(AppVersionPReader.getInstance());
        list.add(ApiProtocolVersionPReader.getInstance());
        list.add(ApiSdkVersionPReader.getInstance());
        list.add(DeviceIdPReader.getInstance());
        list.add(ImeiPReader.getInstance());
        list.add(ImsiPReader.getInstance());
        list.add(LocationLngPReader.getInstance());
        list.add(LocationLatPReader.getInstance());
        list.add(NetTypePReader.getInstance());
        list.add(AppChannelPReader.getInstance());
        list.add(ScreenWidthPReader.getInstance());
        list.add(ScreenHeightPReader.getInstance());
        list.add(DeviceExtendReader.getInstance());
        return list;
    }

    @Override
    public ValidateResult validate() {
        // Delegates with the stored fields. Because the constructor replaced a null requestProp,
        // the last check in the overload is reached from here only if the protected field was set
        // to null later.
        return validate(request, requestProp);
    }

    /**
     * Runs the checks in a fixed order and returns at the first failure. The order matters: each
     * step dereferences what the step before proved non-null, and testing request.apiInfo first
     * would throw when request is null. Example: an apiInfo with a set apiName and a null
     * apiVersion passes the first three checks and fails the fourth, giving a message that ends
     * "apiVersion".
     */
    public ValidateResult validate(ApiRequest request, ApiRequestProp requestProp) {
        ValidateResult validateResult = new ValidateResult();

        // 检测协议参数
        if (request == null) {
            // Every failure uses this same code. Callers can tell failures apart only by the
            // suffix of rtMsg: ApiRequest, ApiInfo, apiName, apiVersion, requestMethod or
            // ApiRequestProp.
            validateResult.setRtCode(190012);
            validateResult.setRtMsg("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570" +
                    " - " + "ApiRequest");
            // Logs the same text at info level with the code in brackets, e.g. "[190012] -
            // <message> - ApiRequest". A fresh log object is built for each failure.
            MsSdkLog log = new MsSdkLog(TAG);
            log.append("[").append(190012)
                    .append("]").append(" - ").append("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570")
                    .append(" - ").append("ApiRequest");
            log.i();
            return validateResult;
        } else if (request.apiInfo == null) {
            validateResult.setRtCode(190012);
            validateResult.setRtMsg("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570" +
                    " - " + "ApiInfo");
            MsSdkLog log = new MsSdkLog(TAG);
            log.append("[").append(190012)
                    .append("]").append(" - ").append("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570")
                    .append(" - ").append("ApiInfo");
            log.i();
            return validateResult;
        } else if (StringUtils.isBlank(request.apiInfo.getApiName())) {
            validateResult.setRtCode(190012);
            validateResult.setRtMsg("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570" +
                    " - " + "apiName");
            MsSdkLog log = new MsSdkLog(TAG);
            log.append("[").append(190012)
                    .append("]").append(" - ").append("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570")
                    .append(" - ").append("apiName");
            log.i();
            return validateResult;
        } else if (StringUtils.isBlank(request.apiInfo.getApiVersion())) {
            validateResult.setRtCode(190012);
            validateResult.setRtMsg("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570" +
                    " - " + "apiVersion");
            MsSdkLog log = new MsSdkLog(TAG);
            log.append("[").append(190012)
                    .append("]").append(" - ").append("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570")
                    .append(" - ").append("apiVersion");
            log.i();
            return validateResult;
        } else if (request.apiInfo.getRequestMethod() == null) {
            validateResult.setRtCode(190012);
            validateResult.setRtMsg("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570" +
                    " - " + "requestMethod");
            MsSdkLog log = new MsSdkLog(TAG);
            log.append("[").append(190012)
                    .append("]").append(" - ").append("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570")
                    .append(" - ").append("requestMethod");
            log.i();
            return validateResult;
        } else if (requestProp == null) {
            validateResult.setRtCode(190012);
            validateResult.setRtMsg("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570" +
                    " - " + "ApiRequestProp");
            MsSdkLog log = new MsSdkLog(TAG);
            log.append("[").append(190012)
                    .append("]").append(" - ").append("ANDROID_SYS_MISS_PROTO_PARAM: \u7f3a\u5c11\u534f\u8bae\u53c2\u6570")
                    .append(" - ").append("ApiRequestProp");
            log.i();
            return validateResult;
        }
        // Success sets only the code. rtMsg keeps whatever default ValidateResult gives it.
        validateResult.setRtCode(0);
        return validateResult;
    }
}
