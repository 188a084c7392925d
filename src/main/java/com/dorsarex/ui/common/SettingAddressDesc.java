/*
 * Screen where the user adds free-text detail to an address. It receives the address as JSON in
 * the "value" extra and shows its city, district, extra POI info and POI name. On confirm it
 * stores the typed text in addressDesc and returns the whole address as JSON under "value" with
 * RESULT_OK. The "shopSetting" extra only decides whether the buyer hint texts are set.
 */
package com.dorsarex.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.model.MimeModel.BuyerAddress;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;
import com.umeng.analytics.MobclickAgent;

public class SettingAddressDesc extends AppStatusActivity implements android.view.View.OnClickListener {

	static final String TAG = "Address_Desp_Fragment";
	private static final String UM_PAGE_NAME = "address_more";

	@InjectView(R.id.ui_tv_address_comment)
	EditText tvAddressComment;

	@InjectView(R.id.ui_tv_bottom_hint)
	TextView bottomHint;

	@InjectView(R.id.actionbar_tv_title)
	TextView tvTitle;
	
	@InjectView(R.id.actionbar_right_text_btn)
	TextView tvSubmit;
	
	TextView tvAddress;
	TextView tvPoiName;

	/**
	 * Starts as an empty address so the screen still works without a "value" extra; it is replaced
	 * by the parsed address when one is present.
	 */
	private BuyerAddress mBuyerAddress = new BuyerAddress();
	// true when opened from the shop settings; defaults to false
	private boolean mShopSetting = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_address_desc);

		ButterKnife.inject(this);
		
		// Looked up by hand rather than injected, so these two views are assigned only here.
		tvAddress = ((TextView) findViewById(R.id.ui_tv_address_set_address));
		tvPoiName = ((TextView) findViewById(R.id.ui_tv_address_set_poiname));
		
		String jsonString = null;
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.get("value") != null) {
					jsonString = intent.getStringExtra("value");
				}
				if (bundle.get("shopSetting") != null) {
					mShopSetting = intent.getBooleanExtra("shopSetting",false);
				}
			}
		}
		if (jsonString != null) {
			// The parsed result is null-checked below and again before submit, so a null result
			// never reaches a field access.
			mBuyerAddress = JSON.parseObject(jsonString, BuyerAddress.class);
		}
		if (mBuyerAddress != null) {

			// Example: city A, district B and info C show as "A B C"; a null part appears as the
			// word null through string concatenation.
			tvAddress.setText(mBuyerAddress.getCity() + " " + mBuyerAddress.getDistrict() + " "
					+ mBuyerAddress.getOtherPoiInfo());
			tvPoiName.setText(mBuyerAddress.getPoiName());
		}
		// outside the shop settings, show the hints for a buyer's address
		if (!mShopSetting) {
			bottomHint.setText("\u8bf7\u52a1\u5fc5\u51c6\u786e\u586b\u5199\u5730\u5740\u8865\u5145\u4fe1\u606f");
			tvAddressComment.setHint("\u59821\u5e621\u5355\u5143101\u5ba4");
		}

		initUI();
	}

	private void initUI() {
		findViewById(R.id.actionbar_btn_back).setOnClickListener(this);
		tvSubmit.setText(R.string.confirm);
		tvSubmit.setOnClickListener(this);
		tvTitle.setText(R.string.title_activity_setting_address_desc);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_btn_back:
			finish();
			break;
		case R.id.actionbar_right_text_btn:
			onAddressCommentSetDone();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and is closed by the matching onPageEnd and onPause calls in
		// onPause, so each visit is counted once per resume.
		MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	public void onAddressCommentSetDone() {

		String addressDesc = tvAddressComment.getText().toString();
		// Empty or whitespace-only input is refused with a warning and the screen stays open;
		// non-blank text is stored as typed, without trimming.
		if (addressDesc == null || TextUtils.isEmpty(addressDesc.trim())) {
			showWarningMessage("\u8bf7\u8f93\u5165\u5730\u5740\u8865\u5145\u4fe1\u606f");
			return;
		}
		ContextTools.hideSoftKeyboard(this);
		if (mBuyerAddress == null) {
			mBuyerAddress = new BuyerAddress();
		}
		// Only addressDesc changes; every other field goes back to the caller exactly as it was
		// parsed.
		mBuyerAddress.addressDesc = addressDesc;

		String jsonString = JSON.toJSONString(mBuyerAddress);
		Intent toIntent = new Intent();
		toIntent.putExtra("value", jsonString);
		// The caller reads the updated address from the "value" extra of this result.
		setResult(Activity.RESULT_OK, toIntent);
		finish();
	}
}
