/*
 * Test screen that loads a local HTML page into a WebView and attaches a bridge client with two
 * named handlers, appVersion and shareToSNS. Each handler shows the data it receives as a toast
 * and answers the page through its response callback.
 */
package com.dorsarex.js;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorsarex.common.R;

public class JSTestActivity extends Activity
{
	private WebView mWV;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_js);
		mWV = (WebView)findViewById(R.id.wv);
		mWV.loadUrl("file:///android_asset/demo.html");
		// The client is set on the WebView only at the end of onCreate, after both handlers are
		// registered.
		DorsarexWebViewClient client = new DorsarexWebViewClient(mWV, "DorsarexWebViewJavascriptBridge.js.txt"){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if(url.startsWith(getCustomSchemePrefix())){
					// Only the exact bridge message goes to the parent's handling. Any other URL
					// in the custom scheme is shown as a toast, and returning true keeps the
					// WebView from loading it.
					if(url.equals(getFullCustomMsg())){
						return super.shouldOverrideUrlLoading(view, url);
					}
					else{
						Toast.makeText(JSTestActivity.this, url, Toast.LENGTH_SHORT).show();
						return true;
					}
				}
				else{
					return super.shouldOverrideUrlLoading(view, url);
				}
			}
		};
		client.registerHandler("appVersion", new WVJBWebViewClient.WVJBHandler(){

			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback)
			{
				Toast.makeText(JSTestActivity.this, data.toString(), Toast.LENGTH_SHORT).show();
				jsCallback.callback("Response for message from Android1!");
			}
		});
		
		client.registerHandler("shareToSNS", new WVJBWebViewClient.WVJBHandler(){

			@Override
			public void request(Object data, WVJBWebViewClient.WVJBResponseCallback jsCallback)
			{
				Toast.makeText(JSTestActivity.this, data.toString(), Toast.LENGTH_SHORT).show();
				jsCallback.callback("Response for message from Android2!");
			}
		});
		mWV.setWebViewClient(client);
	}
}
