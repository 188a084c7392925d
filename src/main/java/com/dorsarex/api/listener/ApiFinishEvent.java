package com.dorsarex.api.listener;

import com.dorsarex.api.entity.ApiResponse;

/**
 * 请求结束事件, 携带整理好的ApiResponse
 */
public class ApiFinishEvent extends ApiEvent {

    private ApiResponse apiResponse;

    public ApiFinishEvent(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    public ApiResponse getApiResponse() {
        return apiResponse;
    }

    public void setApiResponse(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }
}
