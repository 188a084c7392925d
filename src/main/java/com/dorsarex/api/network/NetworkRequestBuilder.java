/*
 * Contract for turning prepared API request state into a network Request.
 */
package com.dorsarex.api.network;

import com.dorsarex.net.channel.Request;

public interface NetworkRequestBuilder {
    public Request buildRequest();
}
