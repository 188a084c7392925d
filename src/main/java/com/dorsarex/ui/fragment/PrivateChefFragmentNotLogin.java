/*
 * Shows the private chef screen for a user who is not logged in. It binds its views, sets the
 * title and a login button, then fills two guide sections from cached guide data or fetches that
 * data first. ChefGuideCallback stores the result in mChefGuideInfo and calls initUI, which shows
 * each section only if its display flag is set and fills it from its first picture. The apply
 * button asks the server whether the logged-in user has a password; IsPasswordSettedCallback then
 * either prompts to set one or opens shop creation. onResume and onPause bracket page analytics,
 * and onResume also hides the login button once the user is logged in.
 */
package com.dorsarex.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.ChefGuideInfo;
import com.dorsarex.model.ChefGuidePic;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.BaseFragment;
import com.dorsarex.ui.UIHelper;
import com.dorsarex.ui.account.SetPasswordForNotSettedActivity;
import com.dorsarex.ui.shop.ShopCreateActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * 游客模式下 私厨界面
 */
public class PrivateChefFragmentNotLogin extends BaseFragment {

	/**
	 * Page name passed to both onPageStart in onResume and onPageEnd in onPause. The two calls must keep using
	 * the same value.
	 */
	private static final String UM_PAGE_NAME = "seller_homepage_vistor";
	/**
	 * Log tag for the MsSdkLog debug calls in this fragment.
	 */
	private static final String TAG = "PrivateChefFragmentNotLogin";

	@InjectView(R.id.actionbar_right_text_btn)
	TextView tvSubmit;
	@InjectView(R.id.actionbar_tv_title)
	TextView tvTitle;
	@InjectView(R.id.lay_lunch)
	FrameLayout layLunch;
	@InjectView(R.id.lay_chef)
	FrameLayout layChef;
	@InjectView(R.id.lay_blank)
	View layBlank;
	@InjectView(R.id.imv_lunch)
	ImageView imvLunch;
	@InjectView(R.id.imv_chef)
	ImageView imvChef;
	@InjectView(R.id.lay_lunch_desc)
	LinearLayout layLunchDesc;
	@InjectView(R.id.lay_chef_desc)
	LinearLayout layChefDesc;
	@InjectView(R.id.tv_lunch_title)
	TextView tvLunchTitle;
	@InjectView(R.id.tv_chef_title)
	TextView tvChefTitle;

	/**
	 * Set only by ChefGuideCallback. While it is non-null, a later onCreateView on the same
	 * instance fills the views from it instead of fetching again.
	 */
	private ChefGuideInfo mChefGuideInfo = null;
	/**
	 * Both flags are recomputed on every initUI call; each is true only when its section's block
	 * exists and its display field is true.
	 */
	private boolean mIsDisplayLunch = false;
	private boolean mIsDisplayChef = false;
	/**
	 * Assigned in onCreateView before initUI can run, because the section fillers build their text
	 * views with it.
	 */
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MsSdkLog.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_private_chef_not_login,
				container, false);
		// Must run before the field accesses below, which would otherwise hit null views.
		ButterKnife.inject(this, view);
		tvTitle.setText(R.string.tab_private_chef);
		tvSubmit.setText(getString(R.string.login));
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens login with both flags true, while applyForShopCreate opens it with both
				// false; the flags' effect lies in UIHelper.
				UIHelper.popLogin(getActivity(), true, true);
			}
		});
		mContext = getActivity();
		// Cached data is rendered at once; otherwise the views keep their layout state until
		// ChefGuideCallback succeeds.
		if (null != mChefGuideInfo) {
			initUI();
		} else {
			ApiClient.getChefGuide(getActivity(), new ChefGuideCallback(
					getActivity()));
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MsSdkLog.d(TAG, "===========onResume");
		// Only ever hides the button; nothing in this fragment makes it visible again.
		if(AccountService.getAccountService(null).isLogin()){
			tvSubmit.setVisibility(View.GONE);
		}
		MobclickAgent.onPageStart(UM_PAGE_NAME);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
	}

	private void initUI() {
		if (null != mChefGuideInfo) {
			mIsDisplayLunch = (mChefGuideInfo.openLunch != null && mChefGuideInfo.openLunch.display);
			mIsDisplayChef = (mChefGuideInfo.openDorsarex != null && mChefGuideInfo.openDorsarex.display);
			if (mIsDisplayLunch) {
				layLunch.setVisibility(View.VISIBLE);
				initUILayLunch();
			} else {
				layLunch.setVisibility(View.GONE);
			}
			if (mIsDisplayChef) {
				layChef.setVisibility(View.VISIBLE);
				initUILayChef();
			} else {
				layChef.setVisibility(View.GONE);
			}
			// The blank spacer is hidden only when both sections show. For example, lunch shown
			// and chef hidden gives lunch VISIBLE, chef GONE and blank VISIBLE.
			if (mIsDisplayChef && mIsDisplayLunch) {
				layBlank.setVisibility(View.GONE);
			} else {
				layBlank.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initUILayLunch() {
		// Only the first picture is used. A null or empty list leaves the image, title and
		// description views as they already are.
		if (null != mChefGuideInfo && mChefGuideInfo.openLunch != null
				&& mChefGuideInfo.openLunch.picList != null
				&& mChefGuideInfo.openLunch.picList.size() != 0) {
			ChefGuidePic chefGuidePic = mChefGuideInfo.openLunch.picList.get(0);
			Utils.loadNetWorkUrlForImageView(chefGuidePic.url, imvLunch);
			tvLunchTitle.setText(chefGuidePic.title);
			// Clearing first keeps repeated initUI calls from stacking duplicate description
			// lines.
			layLunchDesc.removeAllViews();
			if (null != chefGuidePic.contents) {
				for (int i = 0; i < chefGuidePic.contents.size(); i++) {
					MSTextView tv = new MSTextView(mContext);
					// The size is in sp, the unit of the single-argument setTextSize.
					tv.setTextSize(13);
					tv.setTextColor(getResources().getColor(R.color.ms_black2));
					tv.setText(chefGuidePic.contents.get(i));
					tv.setSingleLine(true);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					layLunchDesc.addView(tv);
					// Read after addView, because adding to the LinearLayout is what supplies
					// LinearLayout params. The 6 dp top margin is converted to pixels for the
					// device density.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv
							.getLayoutParams();
					layoutParams.topMargin = ContextTools.dip2px(mContext, 6);
				}
			}
		}
	}

	/**
	 * Same as the lunch section, but fed from openDorsarex into the chef views.
	 */
	private void initUILayChef() {
		if (null != mChefGuideInfo && mChefGuideInfo.openDorsarex != null
				&& mChefGuideInfo.openDorsarex.picList != null
				&& mChefGuideInfo.openDorsarex.picList.size() != 0) {
			ChefGuidePic chefGuidePic = mChefGuideInfo.openDorsarex.picList.get(0);
			Utils.loadNetWorkUrlForImageView(chefGuidePic.url, imvChef);
			tvChefTitle.setText(chefGuidePic.title);
			layChefDesc.removeAllViews();
			if (null != chefGuidePic.contents) {
				for (int i = 0; i < chefGuidePic.contents.size(); i++) {
					MSTextView tv = new MSTextView(mContext);
					tv.setTextSize(13);
					tv.setTextColor(getResources().getColor(R.color.ms_black2));
					tv.setText(chefGuidePic.contents.get(i));
					tv.setSingleLine(true);
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					layChefDesc.addView(tv);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv
							.getLayoutParams();
					layoutParams.topMargin = ContextTools.dip2px(mContext, 6);
				}
			}
		}
	}

	/**
	 * Returns early when the fragment is detached or its activity is finishing, since initUI
	 * touches views and resources.
	 */
	public class ChefGuideCallback extends ApiUICallback {
		public ChefGuideCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse apiResponse, Object url, Object object) {
			super.onSuccess(apiResponse, url, object);
			if (ContextTools.isFragmentNotAttached(PrivateChefFragmentNotLogin.this)
					|| ContextTools.isActivityFinish(getActivity())) {
				return;
			}
			try {
				// A payload that is not a ChefGuideInfo fails the cast before the assignment, so
				// the earlier value stays; the exception is only logged.
				mChefGuideInfo = (ChefGuideInfo) object;
				if (null != mChefGuideInfo) {
					initUI();
				}
			} catch (Exception e) {
				MsSdkLog.d(TAG, e.toString());
			}
		}
	}

	/**
	 * A guest is sent to login. A logged-in user's phone number is checked server-side, and the
	 * reply arrives in IsPasswordSettedCallback.
	 */
	@OnClick(R.id.ui_btn_apply_for_shop_create)
	void applyForShopCreate() {
		AccountService accountService = AccountService.getAccountService(null);
		if (accountService.isLogin()) {
			ApiClient.isPasswordSetted(getActivity(),
					accountService.getUserPhonenum(),
					new IsPasswordSettedCallback(getActivity()));
		} else {
			UIHelper.popLogin(getActivity(), false, false);
		}
	}

	@OnClick(R.id.btn_seller_lunch)
	void sellerLunch() {
		// Does nothing until the guide has loaded with a lunch URL.
		if (null != mChefGuideInfo && mChefGuideInfo.openLunch != null
				&& mChefGuideInfo.openLunch.url != null) {
			ContextTools.gotoWebviewActivity(getActivity(),
					mChefGuideInfo.openLunch.url);
		}
	}

	private class IsPasswordSettedCallback extends ApiUICallback {
		public IsPasswordSettedCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse apiResponse, Object url, Object object) {
			super.onSuccess(apiResponse, url, object);
			if (ContextTools.isFragmentNotAttached(PrivateChefFragmentNotLogin.this)
					|| ContextTools.isActivityFinish(getActivity())) {
				return;
			}
			// A reply of 1 prompts for a password and 2 opens shop creation; null and any other
			// value are ignored.
			Integer isPasswordSetted = (Integer) object;
			if (null != isPasswordSetted) {
				switch (isPasswordSetted) {
				case 1:
					showAlertDialog();
					break;
				case 2:
					// 跳转到创建店铺界面
					startActivity(new Intent(getActivity(),
							ShopCreateActivity.class));
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * The dialog cannot be cancelled, so it closes only through one of its two buttons. The
	 * negative button does nothing beyond the dialog's own dismissal.
	 */
	private void showAlertDialog() {
		if (ContextTools.isActivityFinish(getActivity())) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage("请先设置登录密码");
		builder.setPositiveButton("去设置",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 跳转到设置密码界面
						startActivity(new Intent(getActivity(),
								SetPasswordForNotSettedActivity.class));
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	@OnClick(R.id.actionbar_btn_back)
	void goBack() {
		// Finishes the whole host activity rather than just leaving this fragment.
		getActivity().finish();
	}

}
