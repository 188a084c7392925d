package com.dorsarex.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.js.DorsarexWebViewClient;
import com.dorsarex.js.WVJBWebViewClient;
import com.dorsarex.share.commons.ShareTemp;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.ui.MainActivity;
import com.dorsarex.utils.ContextTools;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 内嵌H5页面
 * <p/>
 * extras: "data" 页面url, "shareTemp" 分享信息(JSON), "fromPageType" 来源页面,
 * "fromSelectPlatformActivity" 从平台活动列表进入(右上角报名, 返回RESULT_OK)
 */
public class WebViewActivity extends AppStatusActivity implements View.OnClickListener {

    private static final String TAG = "WebViewActivity";

    /** 桥接脚本, 放在assets中 */
    private static final String JS_BRIDGE_FILE = "DorsarexWebViewJavascriptBridge.js.txt";

    /** 页面里的商品详情链接 */
    private static final String SCHEME_GOODS_DETAIL = "dorsarex://item/detail";
    private static final String SCHEME_APP = "dorsarex://";

    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private WebView mWebView;
    private ProgressBar mPbLoading;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ImageButton mBtnShare;
    private DorsarexWebViewClient mWebViewClient;

    private String mUrl = null;
    private ShareTemp mShareTemp = null;
    private Integer mFromPageType = null;
    private boolean mFromSelectPlatformActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mUrl = extras.getString("data");
                String shareTemp = extras.getString("shareTemp");
                if (!TextUtils.isEmpty(shareTemp)) {
                    mShareTemp = JSON.parseObject(shareTemp, ShareTemp.class);
                }
                if (extras.get("fromPageType") != null) {
                    mFromPageType = extras.getInt("fromPageType");
                }
                mFromSelectPlatformActivity = extras.getBoolean("fromSelectPlatformActivity", false);
            }
        }
        MsSdkLog.d(TAG, "==============url = " + mUrl + " fromPageType = " + mFromPageType);

        initUI();

        if (TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        mWebView.loadUrl(mUrl);
    }

    private void initUI() {
        ((ImageButton) findViewById(R.id.actionbar_btn_back)).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.actionbar_tv_title);
        mTvRight = (TextView) findViewById(R.id.actionbar_right_text_btn);
        mBtnShare = (ImageButton) findViewById(R.id.actionbar_right_image_btn);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_webview_loading);
        mWebView = (WebView) findViewById(R.id.wv_content);

        // 有分享信息时右上角显示分享
        if (mShareTemp != null) {
            mBtnShare.setVisibility(View.VISIBLE);
            mBtnShare.setOnClickListener(this);
        } else {
            mBtnShare.setVisibility(View.GONE);
        }
        // 平台活动详情: 右上角报名
        if (mFromSelectPlatformActivity) {
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText("报名");
            mTvRight.setOnClickListener(this);
        } else {
            mTvRight.setVisibility(View.GONE);
        }

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mPbLoading.setProgress(newProgress);
                mPbLoading.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    mTvTitle.setText(title);
                }
            }
        });

        mWebViewClient = new DorsarexWebViewClient(mWebView, JS_BRIDGE_FILE) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith(SCHEME_APP)) {
                    openAppUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        mWebViewClient.registerHandler("appVersion", new GetVersionNameHandler(this));
        mWebViewClient.registerHandler("shareToSNS", new ShareHandler(this));
        mWebViewClient.registerHandler("addFavor", new AddFavorHandler(this));
        mWebViewClient.registerHandler("deleteFavor", new DeleteFavorHandler(this));
        mWebViewClient.registerHandler("isFavor", new IsFavorHandler(this));
        mWebViewClient.registerHandler("finishWithResult", new WVJBWebViewClient.WVJBHandler() {
            @Override
            public void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {
                // 页面完成操作(如发货设置保存), 结果回传给打开者
                Intent result = new Intent();
                if (data instanceof JSONObject) {
                    JSONObject params = (JSONObject) data;
                    if (params.has("logisticsGoodsId")) {
                        result.putExtra(ContextTools.KEY_INTENT_LOGISTICS_GOODS_ID, params.optLong("logisticsGoodsId"));
                    }
                }
                setResult(RESULT_OK, result);
                finish();
            }
        });
        mWebView.setWebViewClient(mWebViewClient);
    }

    /**
     * 页面中的app链接: 商品详情直接打开, 其余交给首页处理
     */
    private void openAppUrl(String url) {
        Uri uri = Uri.parse(url);
        if (url.startsWith(SCHEME_GOODS_DETAIL)) {
            try {
                String szGoodsId = uri.getQueryParameter("goods_id");
                Long goodsId = TextUtils.isEmpty(szGoodsId) ? null : Long.valueOf(szGoodsId);
                String szCategoryId = uri.getQueryParameter("category_id");
                Long categoryId = TextUtils.isEmpty(szCategoryId) ? null : Long.valueOf(szCategoryId);
                ContextTools.goToGoodsDetail(this, goodsId, ContextTools.GOTO_GOODS_DETAIL_FROM_H5, categoryId);
            } catch (NumberFormatException e) {
                MsSdkLog.e(TAG, e.toString());
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri, this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 页面传来的分享渠道
     */
    SHARE_MEDIA parseShareChannel(String channel) {
        if (TextUtils.isEmpty(channel))
            return null;
        SHARE_MEDIA[] supported = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
        for (SHARE_MEDIA media : supported) {
            if (media.toString().equalsIgnoreCase(channel)) {
                return media;
            }
        }
        return null;
    }

    String urlDecode(String str) {
        if (TextUtils.isEmpty(str))
            return str;
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        } catch (IllegalArgumentException e) {
            return str;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_btn_back:
                onBackPressed();
                break;
            case R.id.actionbar_right_image_btn:
                ContextTools.goToShareActivity(this, mShareTemp);
                break;
            case R.id.actionbar_right_text_btn:
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 新浪/QQ的SSO授权回调
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
