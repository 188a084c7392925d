/*
 * A WVJBWebViewClient subclass that only passes its WebView and script filename to the parent
 * constructor.
 */
package com.dorsarex.js;

import android.webkit.WebView;

public class DorsarexWebViewClient extends WVJBWebViewClient
{

	public DorsarexWebViewClient(WebView webView, String filename){
		super(webView, filename);
	}
}
