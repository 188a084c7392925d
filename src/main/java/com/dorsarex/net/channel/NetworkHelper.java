/*
 * Static factory for the networking layer: it hands out an HTTP-backed Network bound to a Context,
 * default Request objects for a URL with optional headers and parameters, and a body handler built
 * from encoded parameters.
 */
package com.dorsarex.net.channel;

import android.content.Context;

import com.dorsarex.net.entity.DefaultBodyHandlerImpl;
import com.dorsarex.net.entity.DefaultRequestImpl;
import com.dorsarex.net.http.HttpNetwork;
import com.dorsarex.net.util.NetConvert;

import java.net.URL;
import java.util.Map;

public class NetworkHelper {

	private NetworkHelper() {
	}


	public static Network getHttpNetwork(Context context) {
		return new HttpNetwork(context);
	}


	public static Request getRequestInstance(URL url) {
		return new DefaultRequestImpl(url);
	}


	public static Request getRequestInstance(URL url, Map<String, String> headers, Map<String, String> params) {
		DefaultRequestImpl req = new DefaultRequestImpl(url, headers, params);
		return req;
	}


	/**
	 * Returns null for null or empty params, so callers must handle a request that has no body
	 * handler.
	 */
	public static IBodyHandler getBodyHandler(Map<String, String> params, String charset) {
		DefaultBodyHandlerImpl bh = null;
		if (params != null && !params.isEmpty()) {
			byte[] paramdata = NetConvert.getParamByteDataByMap(params, charset);
			bh = new DefaultBodyHandlerImpl(paramdata);
		}
		return bh;
	}

}
