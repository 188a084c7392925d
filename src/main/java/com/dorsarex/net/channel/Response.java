/*
 * Result of a request: status code, description, headers, body bytes, request context and any
 * error.
 */
package com.dorsarex.net.channel;

import java.util.List;
import java.util.Map;

public interface Response {


    int getResponseCode();


    String getCodeDesc();


    Map<String, List<String>> getResponseHeads();


    byte[] getBytedata();


    Object getReqContext();


    Throwable getError();

}
