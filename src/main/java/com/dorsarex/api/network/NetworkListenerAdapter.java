/*
 * Bridges network callbacks to API listeners. onResponseCode stores the headers and passes them to
 * a header listener, and onDataReceived collects body slices. onFinished joins the slices, parses
 * a JSON envelope into an ApiResponse and hands it to the finish listener through onApiFinished.
 * The header map, slice map and byte counter are per-request state shared across these calls, so
 * onFinished depends on what the two earlier callbacks left on this same instance.
 */
package com.dorsarex.api.network;

import android.text.TextUtils;

import com.dorsarex.api.ApiProxy;
import com.dorsarex.api.constants.ErrorConstant;
import com.dorsarex.api.entity.ApiRequest;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.listener.ApiCallback;
import com.dorsarex.api.listener.ApiFinishEvent;
import com.dorsarex.api.listener.ApiHeaderEvent;
import com.dorsarex.api.listener.ApiListener;
import com.dorsarex.api.util.ResponseHelper;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.NetworkCallback;
import com.dorsarex.net.channel.NetworkEvent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkListenerAdapter implements NetworkCallback.FinishListener, NetworkCallback.ProgressListener, NetworkCallback.ResponseCodeListener {
    private static final String TAG = "ApiSDK.NetworkListenerAdapter";
    // Response headers
    private Map<String, List<String>> header = null;
    
    /**
     * A TreeMap keeps the slices sorted by index, whatever order they arrive in.
     */
    private Map<Integer, NetworkEvent.ProgressEvent> progressEventMap = new TreeMap<Integer, NetworkEvent.ProgressEvent>();
    
    private ApiProxy task;
    
    public ApiCallback.ApiFinishListener finishListener;
    
    public ApiCallback.ApiHeaderListener headerListener;
    
    private int receivedLength = 0;
    
    private int responseLength = 0;
    
    public NetworkListenerAdapter(ApiProxy task) {
        this.task = task;
    }
    
    /**
     * A listener may fill both fields. A null listener, or one implementing neither interface,
     * leaves the current values unchanged.
     */
    public void setApiListener(ApiListener listener) {
        if (listener != null) {
            if (listener instanceof ApiCallback.ApiFinishListener) {
                this.finishListener = (ApiCallback.ApiFinishListener) listener;
            }
            if (listener instanceof ApiCallback.ApiHeaderListener) {
                this.headerListener = (ApiCallback.ApiHeaderListener) listener;
            }
        }
    }
    
    @Override
    public boolean onResponseCode(int responsecode, Map<String, List<String>> header, Object reqContext) {
        if (MsSdkLog.isPrintLog()) {
            MsSdkLog.d(TAG, "[onResponseCode] responsecode=" + responsecode + "; ApiResponse.headers:" + header);
        }
        this.header = header;
        this.responseLength = ResponseHelper.parseResponseLength(header);
        boolean isOnHeader = false;
        if (headerListener != null) {
            headerListener.onHeader(new ApiHeaderEvent(responsecode, header), reqContext);
            isOnHeader = true;
        }
        return isOnHeader;
    }
    
    @Override
    public void onDataReceived(NetworkEvent.ProgressEvent unit, Object reqContext) {
        MsSdkLog.d(TAG, "[onDataReceived] ");
        if (unit != null) {
            // Index 1 starts a new body: earlier slices and the byte count are discarded, so a
            // repeated transfer on this adapter does not mix with old data.
            if (unit.getIndex() == 1) {
                progressEventMap.clear();
                receivedLength = 0;
            }
            progressEventMap.put(unit.getIndex(), unit);
            this.receivedLength += unit.getSize();
            
            if (MsSdkLog.isPrintLog()) {
                // Logs the whole slice decoded with the platform default charset.
                new MsSdkLog(TAG).append("[onDataReceived] index=").append(Integer.valueOf(unit.getIndex())).append(";byte[]=")
                        .append(unit.getBytedata() == null ? "" : new String(unit.getBytedata())).d();
            }
        }
    }
    
    @Override
    public void onFinished(NetworkEvent.FinishEvent finish, Object reqContext) {
        MsSdkLog.d(TAG, "[onFinished] ");
        if (finishListener == null) {
            MsSdkLog.e(TAG, "[onFinished]finishListener is null");
            return;
        }
        if (task == null) {
            MsSdkLog.e(TAG, "[onFinished] ApiProxy is null");
            return;
        }
        
        // The default code stays when the body is empty, is not JSON, or has no errCode.
        int rtCode = 190100;
        byte[] bytedata = null;
        
        // Assumes task.request is set, since its apiInfo builds the response.
        final ApiRequest request = task.request;
        ApiResponse response = new ApiResponse(request.apiInfo);
        
        if (finish == null) {
            response.setRtCode(rtCode);
            this.onApiFinished(response, reqContext);
            return;
        }
        
        // Parse the response-code
        int responseCode = finish.getHttpCode();
        response.setResponseCode(responseCode);
        
        // Parse the headers
        Map<String, List<String>> clonedHeader = ResponseHelper.cloneHeaderMap(this.header);
        response.setHeaderFields(clonedHeader);
        ResponseHelper.handleHeaders(responseCode, clonedHeader, response.getApiInfo());
        
        // 1. Parse the progress data
        byte[] tmpByteData = ResponseHelper.handleSliceData(progressEventMap, receivedLength);
        // Decoded with the platform default charset before JSON parsing.
        String jsonStr = tmpByteData == null ? "" : new String(tmpByteData);
        // 2.parse the json string to ApiResponse
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                // Example: {"errCode":7,"errMsg":"m","data":{"a":1}} gives rtCode 7, rtMsg "m" and
                // bytedata from the text {"a":1}, since optString returns a nested object's JSON
                // text. A non-numeric errCode makes getInt throw; the exception is caught and the
                // default code stays.
                JSONObject jsonObj = new JSONObject(jsonStr);
                if (jsonObj.has("errCode")) {
                    rtCode = jsonObj.getInt("errCode");
                    response.setRtMsg(jsonObj.optString("errMsg"));
                    String data = jsonObj.optString("data");
                    bytedata = (TextUtils.isEmpty(data) ? null : data.getBytes());
                }

            } catch (JSONException e1) {
            }
        }
        response.setRtCode(rtCode);
        
        // Both branches finish the request, but the parsed data is attached only when
        // ErrorConstant.isSuccess accepts the code.
        if (!ErrorConstant.isSuccess(rtCode)) {
            this.onApiFinished(response, reqContext);
        } else {
            response.setBytedata(bytedata);
            
            if (MsSdkLog.isPrintLog()) {
                MsSdkLog.d(TAG, "[onFinished] ApiResponse.byteData=" + (response.getBytedata() == null ? "" : new String(response.getBytedata())));
            }
            this.onApiFinished(response, reqContext);
        }
    }
    
    /**
     * 接口请求结束时调用的函数
     * 
     * @param response
     *        ApiResponse
     */
    private void onApiFinished(ApiResponse response, Object reqContext) {
        // Wraps the response in an ApiFinishEvent; with no finish listener nothing is reported.
        if (finishListener != null) {
            ApiFinishEvent finishEvent = new ApiFinishEvent(response);
            finishListener.onFinish(finishEvent, reqContext);
        }
    }
    
}
