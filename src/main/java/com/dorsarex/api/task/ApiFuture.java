/*
 * Wraps an API call result as a Future<ApiResponse> that is either filled in up front or converted
 * lazily from a network Future<Response>. The first get converts the network response with
 * ResponseHelper and the stored apiInfo, then caches it in apiResponse, so later gets return the
 * same object without waiting on the network future again.
 */
package com.dorsarex.api.task;

import com.dorsarex.api.entity.ApiInfo;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.util.ResponseHelper;
import com.dorsarex.net.channel.Response;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * API接口返回结果
 */
public class ApiFuture implements Future<ApiResponse> {
    /**
     * 转换后的结果
     */
    private ApiResponse apiResponse = null;
    private ApiInfo apiInfo;
    /**
     * 后台返回的结果
     */
    private Future<Response> future;


    public ApiFuture(ApiResponse apiResponse, ApiInfo apiInfo) {
        this.apiResponse = apiResponse;
        this.apiInfo = apiInfo;
    }

    public ApiFuture(Future<Response> future, ApiInfo apiInfo) {
        this.future = future;
        this.apiInfo = apiInfo;
    }

    public void setApiResponse(ApiResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // With no network future, the result was ready at construction, so cancel, isCancelled and
        // isDone all report true.
        return future == null ? true : future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future == null ? true : future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future == null ? true : future.isDone();
    }

    @Override
    public ApiResponse get() throws InterruptedException, ExecutionException {
        // A response set through the constructor or setApiResponse takes precedence, and the
        // network future is then never read.
        if (apiResponse == null && future != null) {
            apiResponse = ResponseHelper.parseNetworkResponse(future.get(), apiInfo);
        }
        return apiResponse;
    }

    @Override
    public ApiResponse get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (apiResponse == null && future != null) {
            apiResponse = ResponseHelper.parseNetworkResponse(future.get(timeout, unit), apiInfo);
        }

        return apiResponse;
    }

}
