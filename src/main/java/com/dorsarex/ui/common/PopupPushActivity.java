/*
 * Shows a popup whose picture is a bitmap held by the application object, and runs one action,
 * chosen by the intent's push type, when the bottom button is pressed. onCreate binds the views,
 * sizes them from the screen width, then copies the type and the per-action extras into fields
 * that onClick reads later. The H5 type opens a web page, the share type opens sharing, and the
 * server type sends a request whose JSON reply is shown as a success or failure message. On
 * destroy the bitmap is recycled and the application's reference is cleared.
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
import com.dorsarex.share.commons.ShareTemp;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;

import java.util.HashMap;

public class PopupPushActivity extends AppStatusActivity implements View.OnClickListener {

	@InjectView(R.id.imv_bg) ImageView imvBg;
	@InjectView(R.id.v_btn_close) View vBtnClose;
	@InjectView(R.id.v_btn_bom) View vBtnBom;
	

	private PushTypeEnum type = null;
	private String imgUrl = null;
	private String h5Url = null;
	private ShareTemp shareTemp = null;
	private String apiName = null;
	private String apiVersion = null;
	private String method = null;
	private HashMap apiParams = null;
	private Bitmap mBitmap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup_push);
		// Injection must come before initUI, which reads the injected views.
		ButterKnife.inject(this);
		
		initUI();
		
		Intent intent = getIntent();
		if(intent != null){
			Bundle extras = intent.getExtras();
			if(extras != null){
				
				// Each extra is copied only when present, so absent ones leave their field null; a
				// null type makes the bottom button do nothing.
				if(extras.get("key_intent_pop_push_type")!=null){
					type = (PushTypeEnum) extras.get("key_intent_pop_push_type");
				}
				
				if(extras.get("key_intent_h5_url")!=null){
					h5Url = extras.getString("key_intent_h5_url");
				}
				
				if(extras.get("key_intent_share_temp")!=null){
					shareTemp = JSON.parseObject(extras.getString("key_intent_share_temp"), ShareTemp.class);
				}
				
				if(extras.get("key_intent_api_name")!=null){
					apiName = extras.getString("key_intent_api_name");
					// The version is read only when a name is present, and may still be null.
					apiVersion = extras.getString("key_intent_api_version");
				}
				
				if(extras.get("key_intent_method")!=null){
					method = extras.getString("key_intent_method");
				}
				if(extras.get("key_intent_params")!=null){
					apiParams= JSON.parseObject(extras.getString("key_intent_params"), HashMap.class);
				}
			}
		}
		
		mBitmap = ((DorsarexApp)getApplication()).getPopBitmap();
		
		if(mBitmap != null){
			imvBg.setImageBitmap(mBitmap);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
		/**
		 * 释放内存
		 */
		if(mBitmap != null && !mBitmap.isRecycled()){
	           mBitmap.recycle();
	           mBitmap = null;
	           ((DorsarexApp)getApplication()).setPopBitmap(null);
	    }
	}
	

	public void initUI(){

		vBtnBom.setOnClickListener(this);
		vBtnClose.setOnClickListener(this);

		RelativeLayout.LayoutParams ip = (RelativeLayout.LayoutParams)imvBg.getLayoutParams();
		// Image is 85% of screen width with a 0.76 width-to-height ratio; for a 1080 px screen,
		// 918 wide and 1207 tall.
		ip.width = (int) (ContextTools.getDisplayWidth(mContext)*0.85f);
		ip.height = (int) (ip.width/0.76f);
		imvBg.setLayoutParams(ip);
		
		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)vBtnBom.getLayoutParams();
		// Computed in float from the screen width rather than from ip.height: 1080 gives 1207.89 /
		// 8.75 = 138 px; the close button below gives 1207.89 / 9.333 = 129 px square.
		ll.height = (int) (ContextTools.getDisplayWidth(mContext)*0.85f/0.76f/8.75f);
		vBtnBom.setLayoutParams(ll);
		
		RelativeLayout.LayoutParams ll2= (RelativeLayout.LayoutParams)vBtnClose.getLayoutParams();
		ll2.height = (int) (ContextTools.getDisplayWidth(mContext)*0.85f/0.76f/9.333f);
		ll2.width = ll2.height;
		vBtnClose.setLayoutParams(ll2);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
			case R.id.v_btn_close:{
				finish();
			}break;
			case R.id.v_btn_bom:{
				if(type != null){
					switch(type){
					case PUSH_TYPE_POP_H5:
						ContextTools.gotoWebviewActivity(this, h5Url, shareTemp);
						break;
						
					case PUSH_TYPE_POP_SERVER:
						// The reply is handled by DoPopCallback on this activity.
						ApiClient.doPop(this, apiName, apiVersion, method, apiParams, new DoPopCallback());
						break;
						
					case PUSH_TYPE_POP_SHARE:
						ContextTools.goToShareActivity(this, shareTemp);
						break;
						
					default:
						break;
					}
				}
				
			}break;
		
		}
		
	}


	private class DoPopCallback extends ApiUICallback{

		@Override
		public void onSuccess(ApiResponse result, Object flag, Object temp) {
			super.onSuccess(result, flag, temp);
			// Messages are skipped once the activity is finishing.
			if(!ContextTools.isActivityFinish(PopupPushActivity.this)){
				
				// The reply bytes are parsed as a JSON object; a message is shown only when both
				// "success" and "msg" exist, and "success" must be a boolean.
				HashMap map = JSON.parseObject(new String(result.getBytedata()), HashMap.class);
				if(map.get("success")!=null && map.get("msg")!=null){
					if((Boolean)map.get("success")){
						showSuccessMessage((String)map.get("msg"));
					}
					else{
						showFailedMessage((String)map.get("msg"));
					}
				}
				
			}
			
		}

		@Override
		public void onFailed(ApiResponse response, Object flag) {
			super.onFailed(response, flag);
			if(!ContextTools.isActivityFinish(PopupPushActivity.this)){
				showFailedMessage(response.getRtMsg());
			}
		}
		
	}

}
