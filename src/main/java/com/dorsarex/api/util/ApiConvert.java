/*
 * Converts between SDK request and response objects and JSON text with fastjson, and encrypts
 * request strings. Request conversion serializes an input object into ApiRequest.data and, for
 * GET, adds reflected parameters. Response conversion decodes bytes as UTF-8 and parses them into
 * outClass, or into a list of it, when the ApiInfo response type says JSON. Failures are logged
 * and give null or a fallback value instead of throwing.
 */
package com.dorsarex.api.util;

import com.alibaba.fastjson.JSON;
import com.dorsarex.api.constants.MethodEnum;
import com.dorsarex.api.constants.ResponseTypeEnum;
import com.dorsarex.api.entity.ApiInfo;
import com.dorsarex.api.entity.ApiRequest;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.security.exception.SecurityEncryptException;
import com.dorsarex.security.util.EncryptHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApiConvert {

    private static final String TAG = "ApiSDK.ApiConvert";

    /**
     * A null apiInfo gives null, and a null input becomes the data string "{}". If serialization
     * throws, the request is still returned, with data as the ApiRequest constructor left it.
     */
    public static ApiRequest inputDoToApiRequest(ApiInfo apiInfo, Object inputDO) {
        if (apiInfo == null)
            return null;

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.apiInfo = apiInfo;
        if (inputDO == null) {
            apiRequest.data = "{}";
        } else {

            try {
                apiRequest.data = JSON.toJSONString(inputDO);
                if(MsSdkLog.isPrintLog())
                {
                    MsSdkLog.d(TAG, apiRequest.data);
                }
                
                if(MethodEnum.GET.equals(apiInfo.getRequestMethod())){
                    apiRequest.dataParams = ReflectUtil.parseDataParams(inputDO);
                }
            } catch (Throwable e) {
                MsSdkLog.e(TAG, "Parsing object to json string failed.", e);
            }
        }
        return apiRequest;
    }

    public static String converMapToDataStr(Map<String, String> jsonMap) {
        String data;
        // Works on a copy, so removing excluded keys never changes the caller's map; a null or
        // empty map serializes as "{}".
        Map<String, String> paramMap=new HashMap<String,String>();
        if((jsonMap!=null)&&(!jsonMap.isEmpty())){
            paramMap.putAll(jsonMap);
            Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next().getKey();
                if (ReflectUtil.excludeField(key)) {
                    iterator.remove();
                }
            }
        }
        try {
            data = JSON.toJSONString(paramMap);
        } catch (Throwable e) {
            MsSdkLog.e(TAG, "Parsing object to json string failed.", e);
            data = "{}";
        }
        return data;
    }

    public static Object jsonToOutputDO(byte[] jsonData, ResponseTypeEnum responseType ,Class<?> outClass) {
        Object outputDO = null;
        if (outClass == null || jsonData == null || jsonData.length == 0) {
            MsSdkLog.e(TAG, "outClass is null or jsonData is blank.");
            return outputDO;
        }
        try {
            // The bytes are decoded as UTF-8, whatever the platform charset, before the String
            // overload parses them.
            String str = new String(jsonData, "UTF-8");
            outputDO = jsonToOutputDO(str, responseType, outClass);
        } catch (Throwable e) {
            MsSdkLog.e(TAG, "[jsonToOutputDO]invoke JSON.parseObject error.", e);
        }

        return outputDO;
    }

    public static Object jsonToOutputDO(String jsonData, ResponseTypeEnum responseType, Class<?> outClass) {
        Object outputDO = null;
        if (outClass == null || jsonData == null || jsonData.length() == 0) {
            MsSdkLog.e(TAG, "outClass is null or jsonData is blank.");
            return outputDO;
        }
        try {
        	// A null or non-JSON response type returns the text itself. For JSON, isArray picks
        	// parseArray, which gives a List of outClass; otherwise the result is one outClass
        	// object. A parse error yields null.
        	if(responseType != null  && responseType.isJson()){
        		outputDO = responseType.isArray()?JSON.parseArray(jsonData, outClass):JSON.parseObject(jsonData, outClass);
        	}else{
        		outputDO = jsonData;
        	}
        } catch (Throwable e) {
            MsSdkLog.e(TAG, "[jsonToOutputDO]invoke JSON.parseObject error.", e);
            outputDO = null;
            jsonData = null;
        }

        return outputDO;
    }

    public static Object ApiResponseToOutputDO(ApiResponse apiResponse, Class<?> outClass) {
        Object outputDO = null;
        if (outClass == null || apiResponse == null) {
            MsSdkLog.e(TAG, "outClass is null or response is null");
            return outputDO;
        }
        
        // Without ApiInfo the response type stays null, so the result is the body text as a
        // String.
        ResponseTypeEnum responseType = null;
        if(apiResponse.getApiInfo() != null){
        	responseType = apiResponse.getApiInfo().getResponseType();
        }
        outputDO = jsonToOutputDO(apiResponse.getBytedata(), responseType, outClass);
        return outputDO;
    }

    public static String encrypt(String srcData) {
        String encryptData = srcData;
        if (MsSdkLog.isPrintLog()) {
            MsSdkLog.d(TAG, srcData.length() + "|"+srcData);
        }
        // If encryption throws SecurityEncryptException, the input string is returned as given.
        // With logging on, a null input fails at length() before this point.
        try {

            encryptData = EncryptHelper.instance(SDKConfig.getInstance().getGlobalContext()).encrypt(srcData);
        } catch (SecurityEncryptException e) {

            MsSdkLog.e(TAG, "加密请求数据失败。", e);
        }
        if (MsSdkLog.isPrintLog()) {
            MsSdkLog.d(TAG, "encryptData=" + encryptData);
        }
        return encryptData;
    }

}
