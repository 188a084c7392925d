package com.dorsarex.js;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorsarex.common.util.log.MsSdkLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * JS与Native的桥接WebViewClient
 * <p/>
 * 页面注入assets中的桥接脚本(构造时传入的文件名)。页面有消息时把iframe指向
 * getFullCustomMsg()，这里拦截后取出页面的消息队列，交给registerHandler注册的处理者；
 * 处理者通过WVJBResponseCallback回传结果，按callbackId送回页面。
 */
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJBWebViewClient";

    private static final String CUSTOM_SCHEME = "wvjbscheme";
    private static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";
    private static final String JS_BRIDGE_OBJECT = "WebViewJavascriptBridge";

    protected WebView mWebView;
    private String mJsAssetName;
    private String mJsContent = null;
    private final Map<String, WVJBHandler> mMessageHandlers = new HashMap<String, WVJBHandler>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 页面调用的处理者
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * 把处理结果回传给页面
     */
    public interface WVJBResponseCallback {
        void callback(String data);
    }

    public WVJBWebViewClient(WebView webView, String jsAssetName) {
        mWebView = webView;
        mJsAssetName = jsAssetName;
        // 桥接脚本依赖JavaScript
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 注册页面可调用的处理者，同名的后注册者替换先注册者
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (TextUtils.isEmpty(handlerName) || handler == null)
            return;
        mMessageHandlers.put(handlerName, handler);
    }

    public String getCustomSchemePrefix() {
        return CUSTOM_SCHEME + "://";
    }

    public String getFullCustomMsg() {
        return getCustomSchemePrefix() + QUEUE_HAS_MESSAGE;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(getCustomSchemePrefix())) {
            if (url.equals(getFullCustomMsg())) {
                flushMessageQueue();
            } else {
                MsSdkLog.d(TAG, "unknown bridge message: " + url);
            }
            // 桥接消息不导航
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectJavascriptBridge(view);
    }

    /**
     * 把assets中的桥接脚本注入当前页面；脚本自己判断是否已经注入过
     */
    private void injectJavascriptBridge(WebView view) {
        if (mJsContent == null) {
            mJsContent = loadAsset(mJsAssetName);
        }
        if (!TextUtils.isEmpty(mJsContent)) {
            evaluateJavascript(view, mJsContent, null);
        }
    }

    private String loadAsset(String fileName) {
        if (TextUtils.isEmpty(fileName) || mWebView == null)
            return null;
        InputStream in = null;
        try {
            in = mWebView.getContext().getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            MsSdkLog.e(TAG, "load bridge script failed: " + fileName + " " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
        return null;
    }

    /**
     * 取出页面排队的消息并逐条分发
     */
    private void flushMessageQueue() {
        evaluateJavascript(mWebView, JS_BRIDGE_OBJECT + "._fetchQueue();", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                processQueue(value);
            }
        });
    }

    private void processQueue(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value))
            return;
        try {
            // evaluateJavascript把返回的字符串再编码成JSON字符串
            Object decoded = new JSONTokener(value).nextValue();
            String queue = decoded instanceof String ? (String) decoded : decoded.toString();
            if (TextUtils.isEmpty(queue))
                return;
            JSONArray messages = new JSONArray(queue);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.optJSONObject(i);
                if (message != null) {
                    dispatchMessage(message);
                }
            }
        } catch (JSONException e) {
            MsSdkLog.e(TAG, "bad bridge queue: " + e.getMessage());
        }
    }

    private void dispatchMessage(JSONObject message) {
        String handlerName = message.optString("handlerName", null);
        if (handlerName == null) {
            // 页面对Native调用的回应，Native不发起调用，忽略
            return;
        }
        WVJBHandler handler = mMessageHandlers.get(handlerName);
        if (handler == null) {
            MsSdkLog.d(TAG, "no handler for " + handlerName);
            return;
        }
        Object data = message.opt("data");
        if (data == JSONObject.NULL) {
            data = null;
        } else if (data instanceof String) {
            // 页面可能把对象按字符串传来
            String str = (String) data;
            if (str.trim().startsWith("{")) {
                try {
                    data = new JSONObject(str);
                } catch (JSONException ignore) {
                }
            }
        }
        WVJBResponseCallback callback = null;
        final String callbackId = message.optString("callbackId", null);
        if (callbackId != null) {
            callback = new WVJBResponseCallback() {
                @Override
                public void callback(String responseData) {
                    sendResponse(callbackId, responseData);
                }
            };
        }
        try {
            handler.request(data, callback);
        } catch (Exception e) {
            MsSdkLog.e(TAG, "handler " + handlerName + " failed: " + e.getMessage());
        }
    }

    private void sendResponse(String callbackId, String responseData) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            message.put("responseData", responseData);
        } catch (JSONException e) {
            return;
        }
        String script = JS_BRIDGE_OBJECT + "._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        evaluateJavascript(mWebView, script, null);
    }

    private void evaluateJavascript(final WebView view, final String script, final ValueCallback<String> resultCallback) {
        if (view == null)
            return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.evaluateJavascript(script, resultCallback);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    view.evaluateJavascript(script, resultCallback);
                }
            });
        }
    }
}
