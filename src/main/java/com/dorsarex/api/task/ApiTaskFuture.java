/*
 * Adapts a two-stage asynchronous call, a task whose result is the network Future<Response>, to a
 * single Future<ApiResponse>. Every method first unwraps the outer future with get to reach the
 * network future, then delegates to it. A null outer future behaves as an already finished call
 * that returns null. The status methods log and swallow errors from unwrapping, while get rethrows
 * interruption and execution failures. Responses are converted with ResponseHelper and the apiInfo
 * given at construction, and unlike ApiFuture the result is not cached, so each get parses again.
 */
package com.dorsarex.api.task;

import com.dorsarex.api.entity.ApiInfo;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.api.util.ResponseHelper;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.Response;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * API接口返回结果
 */
public class ApiTaskFuture implements Future<ApiResponse> {

    private static final String TAG = "ApiSDK.ApiTaskFuture";
    /**
     * The outer future is the task that starts the request, and its result is the network future.
     * The waiting methods first block on the outer future to reach the inner one.
     */
    private Future<Future<Response>> future;

    private ApiInfo apiInfo;

    public ApiTaskFuture(Future<Future<Response>> future, ApiInfo apiInfo) {
        this.future = future;
        this.apiInfo = apiInfo;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (future == null) {
            return true;
        }

        Future<Response> responseFuture = null;
        // Here any failure to obtain the inner future is logged and swallowed. It is then treated like
        // a missing request, so the method returns true.
        try {
            // This get blocks until the outer task finishes, so cancel can wait until the request
            // has been started.
            responseFuture = future.get();
        } catch (InterruptedException e) {
            MsSdkLog.e(TAG, "[cancel] get task result error.", e);
        } catch (ExecutionException e) {
            MsSdkLog.e(TAG, "[cancel] get task result error.", e);
        } catch (Exception e) {
            MsSdkLog.e(TAG, "[cancel] get task result error.", e);
        }

        if (responseFuture == null) {
            return true;
        }

        // The network future is cancelled first, then the outer task. The returned value reflects
        // either cancel.
        boolean cancelled = responseFuture.cancel(mayInterruptIfRunning);

        return future.cancel(mayInterruptIfRunning) || cancelled;
    }

    @Override
    public boolean isCancelled() {
        if (future == null) {
            return true;
        }
        // The outer task is checked for completion first so the following get cannot block; isDone
        // does the same.
        if (!future.isDone()) {
            return false;
        }

        Future<Response> responseFuture = null;
        try {
            responseFuture = future.get();
        } catch (InterruptedException e) {
            MsSdkLog.e(TAG, "[isCancelled] get task result error.", e);
        } catch (ExecutionException e) {
            MsSdkLog.e(TAG, "[isCancelled] get task result error.", e);
        } catch (Exception e) {
            MsSdkLog.e(TAG, "[isCancelled] get task result error.", e);
        }

        // Without an inner future, this reports whether the outer task was cancelled.
        if (responseFuture == null) {
            return future.isCancelled();
        }

        return responseFuture.isCancelled();
    }

    @Override
    public boolean isDone() {
        if (future == null) {
            return true;
        }
        if (!future.isDone()) {
            return false;
        }

        Future<Response> responseFuture = null;
        try {
            responseFuture = future.get();
        } catch (InterruptedException e) {
            MsSdkLog.e(TAG, "[isDone] get task result error.", e);
        } catch (ExecutionException e) {
            MsSdkLog.e(TAG, "[isDone] get task result error.", e);
        } catch (Exception e) {
            MsSdkLog.e(TAG, "[isDone] get task result error.", e);
        }

        // When the inner future cannot be obtained, the call is reported as done.
        if (responseFuture == null) {
            return true;
        }

        return responseFuture.isDone();
    }

    @Override
    public ApiResponse get() throws InterruptedException, ExecutionException {
        if (future == null) {
            return null;
        }

        Future<Response> responseFuture = null;
        try {
            responseFuture = future.get();
        } catch (InterruptedException e) {
            MsSdkLog.e(TAG, "[get] get task result error.", e);
            throw e;
        } catch (ExecutionException e) {
            MsSdkLog.e(TAG, "[get] get task result error.", e);
            throw e;
        } catch (Exception e) {
            // Other exceptions, such as a CancellationException from a cancelled outer task, are
            // logged but not rethrown, so get then returns null.
            MsSdkLog.e(TAG, "[get] get task result error.", e);
        }

        if (responseFuture == null) {
            return null;
        }

        // The network future's own get blocks until the response arrives and may throw its own
        // ExecutionException.
        return ResponseHelper.parseNetworkResponse(responseFuture.get(), apiInfo);
    }

    @Override
    public ApiResponse get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (future == null) {
            return null;
        }

        Future<Response> responseFuture = null;
        // The deadline is fixed before any waiting so that time spent on the outer task is
        // subtracted from the inner wait; for example, with a 5 second timeout and 2 seconds spent
        // on the outer task, the network future gets about 3 seconds.
        final long deadline = System.nanoTime() + unit.toNanos(timeout);
        try {
            // The timeout covers waiting for the outer task and the inner network future together.
            responseFuture = future.get(timeout, unit);
        } catch (TimeoutException e) {
            MsSdkLog.e(TAG, "[get] get task result timeout.", e);
            throw e;
        } catch (InterruptedException e) {
            MsSdkLog.e(TAG, "[get] get task result error.", e);
            throw e;
        } catch (ExecutionException e) {
            MsSdkLog.e(TAG, "[get] get task result error.", e);
            throw e;
        } catch (Exception e) {
            MsSdkLog.e(TAG, "[get] get task result error.", e);
        }

        if (responseFuture == null) {
            return null;
        }

        return ResponseHelper.parseNetworkResponse(
                responseFuture.get(Math.max(0L, deadline - System.nanoTime()), TimeUnit.NANOSECONDS), apiInfo);
    }
}
