/*
 * Receives the result object on success, or the integer return code on failure.
 */
package com.dorsarex.api;

public interface UiCallListener {
    public void onSuccess(Object result);
    
    public void onFailed(int code);
}
