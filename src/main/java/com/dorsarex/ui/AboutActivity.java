/*
 * About screen that shows the version, the Picasso disk-cache size and the customer-service phone
 * number from the config center. Taps are routed to the intro web page, an upgrade check, cache
 * clearing, a call dialog or the public-account notice. onCreate fills the phone and dialog-text
 * fields that the call dialog reads later; string resources are the fallback when config lacks
 * them. The upgrade service is created on the first tap, reused afterwards and cleared in
 * onDestroy. Page start and end analytics are paired between onResume and onPause.
 */
package com.dorsarex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorsarex.R;
import com.dorsarex.app.AppEnvEnum;
import com.dorsarex.app.MSAppEnvHelper;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.model.ConfigModel.ConfigCenterInfo;
import com.dorsarex.service.AppUpgradeService;
import com.dorsarex.ui.common.WebViewActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.H5UrlHelper;
import com.dorsarex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity implements View.OnClickListener, AppUpgradeService.ReturnDateListener {
	static final String TAG 				= "AboutActivity";
	private final static String UM_PAGE_NAME  = "my_about";

	/**
	 * Stays null until the version row is first tapped; onDestroy clears it only when it was
	 * created.
	 */
	AppUpgradeService				appUpgradeService	= null;						// 版本检测

	TextView						tvCacheSize			= null;
	TextView						tvCustomCallphone	= null;

	/**
	 * 客服电话号码
	 */
	private ConfigCenterInfo		mConfigCenter		= null;
	/**
	 * Stays null when the config has no phone, which makes the call dialog dial the
	 * R.string.contact_us_phone fallback instead.
	 */
	String							mStrPhoneNum		= null;
	private String					mCustomPeriod		= null;					// 联系客服对话框中显示的文案

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		findViewById(R.id.ui_ll_au_platform_introduced).setOnClickListener(this);// 平台介绍
		findViewById(R.id.ui_ll_au_check_new_version).setOnClickListener(this);// 版本检查
		findViewById(R.id.ui_ll_au_call_us).setOnClickListener(this); // 拨打电话
		findViewById(R.id.ui_ll_au_public_no).setOnClickListener(this); // 微信公众号
		findViewById(R.id.lay_clear_disk_cache).setOnClickListener(this);

		tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);
		// The size text is computed once here. Afterwards it changes only when clearing succeeds
		// and sets "0 M".
		tvCacheSize.setText(DorsarexApp.sPicassoBigCache.calcDiskCacheSize(getApplicationContext()));
		
		tvCustomCallphone = (TextView) findViewById(R.id.tv_custom_callphone);

		// A null config or customerInfo leaves tvCustomCallphone unchanged and both mStrPhoneNum
		// and mCustomPeriod null.
		mConfigCenter = ((DorsarexApp) DorsarexApp.sAppContext).getConfigCenter();
		if (mConfigCenter != null && mConfigCenter.customerInfo != null) {
			if (!TextUtils.isEmpty(mConfigCenter.customerInfo.phone)) {
				mStrPhoneNum = mConfigCenter.customerInfo.phone;
				tvCustomCallphone.setText(mStrPhoneNum);
			}
			if (!TextUtils.isEmpty(mConfigCenter.customerInfo.customerPeriod)) {
				mCustomPeriod = mConfigCenter.customerInfo.customerPeriod;
			}
		}

		// Non-ONLINE builds show name plus code: version name 2.1 and code 35 give "2.1.35".
		// ONLINE replaces this with just "2.1".
		String versionName = Utils.getVersionName(this) + "." + Utils.getVersionCode(this);
		if (MSAppEnvHelper.currentEnv() == AppEnvEnum.ONLINE) {
			versionName = Utils.getVersionName(this);
		}
		((TextView) findViewById(R.id.version)).setText("版本号 " + versionName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking under "my_about" begins here, and onPause must end the same page name so
		// the visit is bracketed.
		MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
		MobclickAgent.onPause(this);
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ui_ll_au_platform_introduced: { // 平台介绍
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("data", H5UrlHelper.aboutUS());
			startActivity(intent);
		}
			break;
		case R.id.ui_ll_au_check_new_version: { // 版本更新
			// A single service instance is reused across repeated taps rather than building a new
			// one each time.
			if (appUpgradeService == null) {
				appUpgradeService = new AppUpgradeService(this, false, false);
			}
			appUpgradeService.startCheck();
		}
			break;
			
		case R.id.lay_clear_disk_cache:{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("清除缓存");
			builder.setPositiveButton("清除缓存", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is dismissed only when clearing returns true. Because
					// setCancelable(false) is set, a failed clear leaves it open until Cancel is
					// pressed.
					if(DorsarexApp.sPicassoBigCache.clearPicassoDiskCache(getApplicationContext())){
						tvCacheSize.setText("0 M");
						showSuccessMessage("清理完成");
						dialog.dismiss();
					}
				}

			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setCancelable(false);
			builder.create().show();
		}
		break;
		case R.id.ui_ll_au_call_us: { // 联系我们
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("欢迎联系觅食客服");
			// An empty configured period falls back to the hotline title resource as the dialog
			// message.
			if (TextUtils.isEmpty(mCustomPeriod)) {
				builder.setMessage(getString(R.string.customer_service_hotline_title));
			} else {
				builder.setMessage(mCustomPeriod);
			}
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (TextUtils.isEmpty(mStrPhoneNum)) {
						ContextTools.callingUp(AboutActivity.this, getString(R.string.contact_us_phone));
					} else {
						ContextTools.callingUp(AboutActivity.this, mStrPhoneNum);
					}
					dialog.dismiss();
				}

			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setCancelable(false);
			builder.create().show();
		}
			break;
		case R.id.ui_ll_au_public_no: // 微信公众号
			ContextTools.positiveAlertDialog(this, null, getString(R.string.micro_message_public_number), getString(R.string.micro_message_public_number_dialog),
					null);
			break;
		default:
			break;
		}
	}

	public void uiCatlog(View view) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (appUpgradeService != null)
			appUpgradeService.clear();
	}

	@Override
	public void onReturnDateToActivity(boolean ok) {
		// 版本监测结果，此页面不处理
	}
}
