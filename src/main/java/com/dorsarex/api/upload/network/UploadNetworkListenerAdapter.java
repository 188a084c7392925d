/*
 * Turns the network layer's callbacks for one upload into a single result for a
 * FileUploadListener. onResponseCode keeps the response headers. onDataReceived gathers body
 * slices by index and totals their sizes. onFinished joins those slices through
 * ResponseHelper.handleSliceData, reads errCode, errMsg and data from the JSON body, and reports
 * through onUploadFinished. The header map, slice map and running length are instance state shared
 * by these callbacks, so a response's code and data events must arrive before its finish event.
 */
package com.dorsarex.api.upload.network;

import android.text.TextUtils;

import com.dorsarex.api.constants.ErrorConstant;
import com.dorsarex.api.upload.entity.UploadResponse;
import com.dorsarex.api.upload.listener.FileUploadListener;
import com.dorsarex.api.util.ResponseHelper;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.NetworkCallback;
import com.dorsarex.net.channel.NetworkEvent;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadNetworkListenerAdapter implements NetworkCallback.FinishListener, NetworkCallback.ProgressListener,
        NetworkCallback.ResponseCodeListener {
    private static final String TAG = "ApiSDK.NetworkListenerAdapter";
    private FileUploadListener fileUploadListener;
    /**
     * Holds the same map object that was passed to onResponseCode; onFinished copies it before
     * handing it to the response, and it stays null if no response code arrived.
     */
    private Map<String, List<String>> header = null;
    /**
     * The TreeMap keeps slices in ascending index order, which is the order handleSliceData joins
     * them in. A repeated index replaces the stored slice, but receivedLength still adds its size
     * again.
     */
    private Map<Integer, NetworkEvent.ProgressEvent> progressEventMap = new TreeMap<Integer, NetworkEvent.ProgressEvent>();
    private int receivedLength = 0;
    private int resLength = 0;

    public UploadNetworkListenerAdapter(FileUploadListener fileUploadListener) {
        setApiListener(fileUploadListener);
    }

    /**
     * A null listener is ignored, so an earlier listener stays in place; if the constructor gets
     * null, the field stays null and onFinished logs a warning and returns without calling back.
     */
    public void setApiListener(FileUploadListener apiListener) {
        if (apiListener != null) {
            this.fileUploadListener = apiListener;
        }

    }

    @Override
    public boolean onResponseCode(int responseCode, Map<String, List<String>> responseHeaders, Object apiContext) {
        if (MsSdkLog.isPrintLog()) {
            MsSdkLog.d(TAG,"[onResponseCode] responsecode=" + responseCode+"; headers:"+responseHeaders);
        }
        this.header = responseHeaders;

        this.resLength = ResponseHelper.parseResponseLength(this.header);
        return true;
    }

    @Override
    public void onDataReceived(NetworkEvent.ProgressEvent progressEvent, Object apiContext) {
        MsSdkLog.d(TAG,"[onDataReceived] ");
        if (progressEvent != null) {
            int index = progressEvent.getIndex();

            // Index 1 marks the first slice of a body, so earlier slices and their total are
            // dropped; for example, slices with index 1, 2, then 1 again leave only the last slice
            // and its size.
            if (progressEvent.getIndex() == 1) {
                progressEventMap.clear();
                receivedLength = 0;
            }
            progressEventMap.put(index, progressEvent);
            receivedLength += progressEvent.getSize();
            if (MsSdkLog.isPrintLog()) {
                new MsSdkLog(TAG).append("[onDataReceived] index=").append(Integer.valueOf(index)).append(";byte[]=")
                        .append(progressEvent.getBytedata() == null ? "" : new String(progressEvent.getBytedata())).d();
            }
        }
    }

    @Override
    public void onFinished(NetworkEvent.FinishEvent finishEvent, Object apiContext) {
        MsSdkLog.d(TAG,"[onFinished] ");
        if (fileUploadListener == null) {
            MsSdkLog.w(TAG, "[onFinished]fileUploadListener is null");
            return;
        }
        UploadResponse uploadResponse = new UploadResponse(UploadNetRequestBuilderImpl.uploadApiInfo);

        if (finishEvent == null) {
            uploadResponse.setRtCode(190100);
            onUploadFinished(uploadResponse, apiContext);
            return;
        }

        int httpResponseCode = finishEvent.getHttpCode();
        uploadResponse.setResponseCode(httpResponseCode);
        Map<String, List<String>> headerMap = ResponseHelper.cloneHeaderMap(header);
        uploadResponse.setHeaderFields(headerMap);
        // The code returned here is not used; rtCode below comes only from the body.
        ResponseHelper.handleHeaders(httpResponseCode, headerMap, UploadNetRequestBuilderImpl.uploadApiInfo);
        // Stays an error code unless the body carries an errCode
        int rtCode = 190100;

        byte[] totalBytes = null;
        String responseStr = "";
        byte[] totalBytedata = ResponseHelper.handleSliceData(progressEventMap, receivedLength);
        if (totalBytedata != null) {
            responseStr = new String(totalBytedata);
        }

        // An empty body, a body that fails to parse, or JSON without errCode all leave rtCode at
        // 190100. A non-numeric errCode makes getInt throw, and the empty catch swallows that too.
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject resJsonObj = null;
            try {
                resJsonObj = new JSONObject(responseStr);
                if (resJsonObj.has("errCode")) {
                    rtCode = resJsonObj.getInt("errCode");
                    uploadResponse.setRtMsg(resJsonObj.optString("errMsg"));
                    String dataStr = resJsonObj.optString("data");
                    totalBytes = !TextUtils.isEmpty(dataStr) ? dataStr.getBytes() : null;
                } else {
                    rtCode = 190100;
                }
            } catch (JSONException e) {
            }
        }
        uploadResponse.setRtCode(rtCode);
        // Failures return before the body is set, so the listener's onError gets the code and
        // errMsg but no body.
        if (!ErrorConstant.isSuccess(rtCode)) {
            onUploadFinished(uploadResponse, apiContext);
            return;
        }

        uploadResponse.setResponseBody(totalBytes, "UTF-8");

        if (MsSdkLog.isPrintLog()) {
            MsSdkLog.d(TAG, "[onFinished] UploadResponse.responseBody=" + uploadResponse.getResponseBody());
        }

        onUploadFinished(uploadResponse, apiContext);

    }

    private void onUploadFinished(UploadResponse uploadResponse, Object apiContext) {
        if (fileUploadListener != null) {
            if (ErrorConstant.isSuccess(uploadResponse.getRtCode())) {
                fileUploadListener.onSuccess(uploadResponse, null, apiContext);
            } else {
                fileUploadListener.onError(uploadResponse, apiContext);
            }
        }
    }

}
