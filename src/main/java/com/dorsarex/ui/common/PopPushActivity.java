/*
 * Shows a push popup whose image is a bitmap held by the application object. Its bottom button
 * runs one of three actions picked by the push type: opening a web page, opening sharing, or
 * sending a server call whose reply is shown as a message. parseIntent reads every setting from
 * the launch extras, initUI sizes the image and buttons from the screen width, and unInitData
 * recycles the bitmap.
 */
package com.dorsarex.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.bizenum.PushTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.share.commons.ShareTemp;
import com.dorsarex.utils.BitmapUtils;
import com.dorsarex.utils.ContextTools;

import java.util.HashMap;

public class PopPushActivity extends PopBaseActivity {

	private static final String TAG = "PopPushActivity";

	@InjectView(R.id.imv_bg)
	ImageView imvBg;

	@InjectView(R.id.v_btn_bom)
	View vBtnBom;
	
	/**
	 * Each of these stays null when its extra is absent, and the click handler passes them on
	 * unchecked.
	 */
	private PushTypeEnum mType = null;
	private String mH5Url = null;
	private ShareTemp mShareTemp = null;
	private String mApiName = null;
	private String mApiVersion = null;
	private String mMethod = null;
	private HashMap mApiParams = null;
	
	private Bitmap mBitmap = null;
	/**
	 * Image height in pixels, set by initUI and returned by getContentHeight; it is 0 until initUI
	 * runs.
	 */
	private int mHeight = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MsSdkLog.d(TAG, "================onCreate");

	}

	@Override
	protected void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Checking bundle.get first keeps a field null when its key is absent; the type
				// arrives as a serialized enum, while the share template and the parameters arrive
				// as JSON strings.
				if (bundle.get("key_intent_pop_push_type") != null) {
					mType = (PushTypeEnum) bundle.get("key_intent_pop_push_type");
				}
				
				if (bundle.get("key_intent_h5_url") != null) {
					mH5Url = bundle.getString("key_intent_h5_url");
				}
				
				if (bundle.get("key_intent_share_temp") != null) {
					mShareTemp = JSON.parseObject(bundle.getString("key_intent_share_temp"), ShareTemp.class);
				}
				
				if (bundle.get("key_intent_api_name") != null) {
					mApiName = bundle.getString("key_intent_api_name");
				}
				
				if (bundle.get("key_intent_api_version") != null) {
					mApiVersion = bundle.getString("key_intent_api_version");
				}
				
				if (bundle.get("key_intent_method") != null) {
					mMethod = bundle.getString("key_intent_method");
				}
				
				if (bundle.get("key_intent_params") != null) {
					mApiParams = JSON.parseObject(bundle.getString("key_intent_params"), HashMap.class);
				}
				
			}
			
		}
	}

	//初始化页面UI
	@Override
	public void initUI() {
		setContentView(R.layout.activity_pop_push);
		ButterKnife.inject(this);
	
		vBtnBom.setOnClickListener(this);
		vBtnClose.setOnClickListener(this);
		
		//调整图片显示效果
		RelativeLayout.LayoutParams imvParam = (RelativeLayout.LayoutParams) imvBg.getLayoutParams();
		// The image is 85% of the screen width and width/0.76 tall: on a 1000 px wide screen that
		// is 850 by 1118.
		imvParam.width = (int) (ContextTools.getDisplayWidth(mContext) * 0.85f);
		imvParam.height = (int) (imvParam.width / (0.76f));
		mHeight = imvParam.height;
		
		imvBg.setLayoutParams(imvParam);
		
		// The confirm button's height is the unrounded image height over 8.75: 1118.42 / 8.75
		// gives 127 px on a 1000 px screen.
		RelativeLayout.LayoutParams btn1Param = (RelativeLayout.LayoutParams) vBtnBom.getLayoutParams();
		//确认按钮占高度的1/8.75
		btn1Param.height = (int) ((ContextTools.getDisplayWidth(mContext) * 0.85f / (0.76f)) / 8.75f);
		vBtnBom.setLayoutParams(btn1Param);
		
		// The close button is square, its side the unrounded image height over 9.333: 119 px on a
		// 1000 px screen.
		RelativeLayout.LayoutParams btn0Param = (RelativeLayout.LayoutParams) vBtnClose.getLayoutParams();
		//关闭按钮占高度的1/9.333
		btn0Param.height = (int) ((ContextTools.getDisplayWidth(mContext) * 0.85f / (0.76f)) / 9.333f);
		btn0Param.width = btn0Param.height;
		vBtnClose.setLayoutParams(btn0Param);
		
	}


	@Override
	protected void initData() {
		mBitmap = ((DorsarexApp) getApplication()).getPopBitmap();
		if (mBitmap != null) {
			imvBg.setImageBitmap(mBitmap);
		}
	}


	@Override
	protected void unInitData() {
		// The same bitmap object is held by the application, so the application's reference is set
		// to null once the bitmap is recycled.
		BitmapUtils.recyleBitmap(mBitmap);
		((DorsarexApp) getApplication()).setPopBitmap(null);
	}

	@Override
	protected int getContentHeight() {
		return mHeight;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MsSdkLog.d(TAG, "================onResume");
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();

		MsSdkLog.d(TAG, "================onDestroy");
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.v_btn_bom:
			// Only the bottom button is handled here; a null type or any unlisted type does
			// nothing, and every click, this one included, still goes on to super.onClick.
			if (mType != null) {
				switch (mType) {
				case PUSH_TYPE_POP_H5:
					ContextTools.gotoWebviewActivity(this, mH5Url, mShareTemp);
					break;
					
				case PUSH_TYPE_POP_SERVER:
					ApiClient.doPop(this, mApiName, mApiVersion, mMethod, mApiParams, new DoPopCallback());
					break;
					
				case PUSH_TYPE_POP_SHARE:
					ContextTools.goToShareActivity(this, mShareTemp);
					break;
					
				default:
					break;
				}
			}
			
			break;
		}
		super.onClick(view);
	}

	
	private class DoPopCallback extends ApiUICallback {
		

		@Override
		public void onSuccess(ApiResponse response, Object obj, Object pagInfo) {
			super.onSuccess(response, obj, pagInfo);
			//Activity已经关闭, 不用理
			if (ContextTools.isActivityFinish(PopPushActivity.this)) {
				return ;
			}
			
			// The reply bytes are read as a JSON map; a message appears only when both success and
			// msg are present, and success chooses between the success and failure message.
			HashMap map = JSON.parseObject(new String(response.getBytedata()), HashMap.class);
			if (map.get("success") != null && map.get("msg") != null) {
				if ((Boolean)map.get("success")) {
					showSuccessMessage((String)map.get("msg"));
				} else {
					showFailedMessage((String)map.get("msg"));
				}
			}

		}
		
		@Override
		public void onFailed(ApiResponse response, Object obj) {
			super.onFailed(response, obj);
			//Activity已经关闭, 不用理
			if (ContextTools.isActivityFinish(PopPushActivity.this)) {
				return ;
			}
			
			showFailedMessage(response.getRtMsg());
		}
	}

}
