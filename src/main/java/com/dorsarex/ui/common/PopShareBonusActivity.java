/*
 * Shows a share-for-bonus popup built from a ShareBonusInfo parsed out of a JSON launch extra.
 * initData fills the title, description, button text and image from its popTemp. Tapping confirm
 * passes its shareTemp to goToWXShareActivity, and every click also goes on to the base class.
 */
package com.dorsarex.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.OrderModel.ShareBonusInfo;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;

/**
 * 分享赚红包
 */
public class PopShareBonusActivity extends PopBaseActivity {

	private static final String TAG = "PopShareBonusActivity";
	
	@InjectView(R.id.imv_content)
	ImageView imvContent;

	@InjectView(R.id.tv_main_title)
	MSTextView tvMainTitle;
	
	@InjectView(R.id.tv_desc)
	MSTextView tvDesc;
	
	@InjectView(R.id.btn_confirm)
	MSButton btnConfirm;
	
	/**
	 * Set to the full display height in initUI and returned by getContentHeight; it is 0 before
	 * initUI runs.
	 */
	private int mHeight = 0;
	
	private ShareBonusInfo mShareBonusInfo = null;
	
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
				if (bundle.get("key_intent_pop_share_bonus_id") != null) {
					// The extra holds a JSON string; if the key is absent, mShareBonusInfo stays
					// null, and both initData and the confirm button then do nothing.
					mShareBonusInfo = JSON.parseObject(bundle.getString("key_intent_pop_share_bonus_id"), ShareBonusInfo.class);
				}
			}
			
		}
	}

	//初始化页面UI
	@Override
	public void initUI() {
		setContentView(R.layout.activity_pop_share_bonus);
		ButterKnife.inject(this);
		
		vBtnClose.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		mHeight = ContextTools.getDisplayHeight(this);
		
		// Fake bold draws heavier strokes on the title and button text without needing a bold
		// typeface.
		tvMainTitle.getPaint().setFakeBoldText(true);
		btnConfirm.getPaint().setFakeBoldText(true);
	}


	//刷新页面数据
	@Override
	protected void initData() {
		if (mShareBonusInfo != null && mShareBonusInfo.popTemp != null) {
			// An empty or null string leaves the layout's default text or image in place rather
			// than blanking it.
			if (!TextUtils.isEmpty(mShareBonusInfo.popTemp.title)) {
				tvMainTitle.setText(mShareBonusInfo.popTemp.title);
			}
			
			if (!TextUtils.isEmpty(mShareBonusInfo.popTemp.desc)) {
				tvDesc.setText(mShareBonusInfo.popTemp.desc);
			}
			
			if (!TextUtils.isEmpty(mShareBonusInfo.popTemp.shareTitle)) {
				btnConfirm.setText(mShareBonusInfo.popTemp.shareTitle);
			}

			if (!TextUtils.isEmpty(mShareBonusInfo.popTemp.imageUrl)) {
				Utils.loadNetWorkUrlForImageView(mShareBonusInfo.popTemp.imageUrl, imvContent);
			}
		}
	}

	@Override
	protected void unInitData() {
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
			
		case R.id.btn_confirm:
			if (mShareBonusInfo != null && mShareBonusInfo.shareTemp != null) {
				// inBottom is set on the parsed template itself before it is handed over, so it
				// stays true for later taps as well.
				mShareBonusInfo.shareTemp.inBottom = true;
				ContextTools.goToWXShareActivity(this, mShareBonusInfo.shareTemp);
			}
			break;
		}
		super.onClick(view);
	}

	
}
