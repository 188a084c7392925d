/*
 * Edits the shop announcement. onCreate binds the editor, caps it at 45 characters and prefills it
 * from the "data" extra, and the save action sends the text to the server as the announcement
 * field. The success callback hands the saved text back to the caller under "data" with RESULT_OK
 * and then closes the screen. onResume and onPause report the page to the analytics agent under a
 * fixed page name.
 */
package com.dorsarex.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ShopInfoEnum;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.widget.CustomMoreExplanationView;
import com.umeng.analytics.MobclickAgent;

public class ShopAnnouncementActivity extends BaseActivity {
	private static final String TAG = "ShopAnnouncementActivity";
	private static final String UM_PAGE_NAME = "my_suggust";
	@InjectView(R.id.ui_aafm_edittext)
	CustomMoreExplanationView customMoreExplanationView;
	private String mStrContent;// 用户输入的公告内容，发送给服务器做更新
	private String mOriginValue = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_announcement);
		ButterKnife.inject(this);
		// initUI must run after binding, because it configures the bound widget.
		initUI();
		Intent intent = this.getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.get("data") != null) {
					mOriginValue = (String) bundle.get("data");
				}
			}
		}

		if (mOriginValue != null) {
			customMoreExplanationView.setText(mOriginValue);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause so that each visit is timed under UM_PAGE_NAME.
		MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	private void initUI() {
		customMoreExplanationView.setMaxInputSize(45);
		customMoreExplanationView.setHint("45字内");
	}

	@Override
	protected boolean enableSaveActionButton() {
		// Turns on the base class's save action, which actionBarSaveAction handles.
		return true;
	}

	@Override
	protected void actionBarSaveAction() {
		// The text is kept in mStrContent so the callback returns exactly what was sent.
		mStrContent = customMoreExplanationView.getText();
		ContextTools.hideSoftKeyboard(ShopAnnouncementActivity.this);
		AccountService accountService = AccountService.getAccountService(null);
		ApiClient.modifyShopInfo(this, accountService.getUserShopId(),
				ShopInfoEnum.SHOP_INFO_ENUM_ANNOUNCEMENT, mStrContent,
				new ModifyAnnouncementCallback(this));
	}

	public class ModifyAnnouncementCallback extends ApiUICallback {

		public ModifyAnnouncementCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse apiResponse, Object o, Object o1) {
			super.onSuccess(apiResponse, o, o1);
			// Skips the toast and the result if the activity is already closing when the response
			// arrives.
			if (isFinishing()) {
				return;
			}
			try {
				showSuccessMessage("保存成功");
				Intent intent = new Intent();
				intent.putExtra("data", mStrContent);
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception ex) {
				MsSdkLog.e(TAG, ex.toString());
			}
		}
	}
}
