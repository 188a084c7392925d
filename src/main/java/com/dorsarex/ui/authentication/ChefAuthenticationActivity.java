package com.dorsarex.ui.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.baseui.widget.FormNormal;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;

/**
 * Screen that lists a shop's authentication steps and their statuses. Data comes from
 * ApiClient.getAuthBrief into mAuthBriefInfo. setData then fills the identity, place, food safety
 * and producer rows and the notice list. A click on a row opens the matching screen for a result,
 * and an OK result triggers a new fetch. The food safety row opens a web page and sets
 * mRefreshData instead, so the data is fetched again on the next resume.
 */
public class ChefAuthenticationActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_FOR_TRUE_NAME = 200; // 真实性认证
	private static final int REQUEST_FOR_PLACE_FACILITIES = 201; // 生产经营场所
	private static final int REQUEST_FOR_PRODUCER = 202;

	@InjectView(R.id.fn_true_name_auth)
	FormNormal fnTrueNameAuth;
	@InjectView(R.id.fn_place_facilities_auth)
	FormNormal fnPlaceFacilitiesAuth;
	@InjectView(R.id.fn_food_safety_auth)
	FormNormal fnFoodSafetyAuth;
	@InjectView(R.id.fn_producer_auth)
	FormNormal fnProducerAuth;
	@InjectView(R.id.lay_tip_list)
	LinearLayout layTipList; // 说明helper

	AuthBriefInfo mAuthBriefInfo;
	/**
	 * Starts true so the first onResume fetches. Only the food safety click sets it back to true.
	 */
	private boolean mRefreshData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chef_authentication);
		ButterKnife.inject(this);
	}

	@Override
	protected void onResume() {

		// The flag is cleared before the request, so later resumes skip the fetch. Without this,
		// every return to the screen would send a new request.
		if (mRefreshData) {
			mRefreshData = !mRefreshData;
			getAuthBrief();
		}
		super.onResume();
	}

	private void getAuthBrief() {
		ApiClient.getAuthBrief(this, new ApiUICallback(this) {

			@Override
			public void onSuccess(ApiResponse response, Object reqExtra, Object data) {
				super.onSuccess(response, reqExtra, data);
				// The result is dropped once the activity is finishing, so finished views are not
				// touched. The instanceof test also skips null or unexpected data.
				if (!ChefAuthenticationActivity.this.isFinishing() && data instanceof AuthBriefInfo) {
					mAuthBriefInfo = (AuthBriefInfo) data;
					setData();
				}
			}
		});

	}

	/**
	 * Needs ButterKnife.inject to have run, because it writes to the bound fields.
	 */
	final void setData() {
		if (mAuthBriefInfo != null) {
			if (mAuthBriefInfo.identificateList != null) {
				// Each row is filled from the entry whose type code matches. If two entries share
				// a type, the later one overwrites the earlier. Rows with no entry keep their
				// layout state and get no click listener.
				for (AuthBo authBo : mAuthBriefInfo.identificateList) {
					AuthSubTypeEnum authSubTypeEnum = authBo.getAuthSubTyp();
					switch (authSubTypeEnum) {
					case REAL_NAME:
						fnTrueNameAuth.setText(authBo.identificateName, authBo.identificateStatusName,
								authBo.getClrResId());
						fnTrueNameAuth.setOnClickListener(this);
						// The tag carries the AuthBo to onClick, which reads its id and name from
						// the clicked view.
						fnTrueNameAuth.setTag(authBo);
						break;
					case PLACE:
						fnPlaceFacilitiesAuth.setText(authBo.identificateName, authBo.identificateStatusName,
								authBo.getClrResId());
						fnPlaceFacilitiesAuth.setOnClickListener(this);
						fnPlaceFacilitiesAuth.setTag(authBo);
						break;
					case COMMITMENT:
						fnFoodSafetyAuth.setText(authBo.identificateName, authBo.identificateStatusName,
								authBo.getClrResId());
						fnFoodSafetyAuth.setOnClickListener(this);
						// No tag is set here, because onClick for this row uses credibleSafetyUrl
						// and never reads a tag.
						break;
					case NONE:
						break;
					default:
						break;
					}
				}
			}

			if (mAuthBriefInfo.partnerIdentificate != null) {
				fnProducerAuth.setText(mAuthBriefInfo.partnerIdentificate.identificateName,
						mAuthBriefInfo.partnerIdentificate.identificateStatusName,
						mAuthBriefInfo.partnerIdentificate.getClrResId());
				fnProducerAuth.setOnClickListener(this);
				fnProducerAuth.setTag(mAuthBriefInfo.partnerIdentificate);
			}

			// Old notice rows are removed first, so repeated fetches replace the list instead of
			// appending to it.
			layTipList.removeAllViews();
			if (mAuthBriefInfo.identifyNoticeList != null) {
				for (String value : mAuthBriefInfo.identifyNoticeList) {
					AuthDiscribeView authDiscribeView = new AuthDiscribeView(this);
					authDiscribeView.setValue(value);
					layTipList.addView(authDiscribeView);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fn_true_name_auth: { // 真实性认证
			if (mAuthBriefInfo != null) {
				Intent intent = new Intent(this, EditAuthActivity.class);

				AuthBo tag = (AuthBo) view.getTag();
				EditAuthParams params = new EditAuthParams();
				// A row whose tag is null starts nothing. The click is then silently ignored.
				if (tag != null) {
					params.shopIdentificateId = tag.shopIdentificateId;
					params.nativeEditAuthEnum = NativeEditAuthEnum.REG_USER;
					params.title = tag.identificateName;
					// EditAuthParams travels as a JSON string under "edit_auth_params", so the
					// receiving screen must parse it back with the same field names.
					intent.putExtra("edit_auth_params", JSON.toJSONString(params));
					startActivityForResult(intent, REQUEST_FOR_TRUE_NAME);
				}
			}
			break;
		}
		case R.id.fn_place_facilities_auth: { // 生产经营场所
			if (mAuthBriefInfo != null) {

				AuthBo tag = (AuthBo) view.getTag();
				if (tag != null) {
					Intent intent = new Intent(this, SitefacilitiesActivity.class);
					intent.putExtra("shopIdentificateId", tag.shopIdentificateId);
					intent.putExtra("title", tag.identificateName);
					startActivityForResult(intent, REQUEST_FOR_PLACE_FACILITIES);
				}
			}
			break;
		}
		case R.id.fn_food_safety_auth: { // 食品安全协议
			if (mAuthBriefInfo != null && !TextUtils.isEmpty(mAuthBriefInfo.credibleSafetyUrl)) {
				ContextTools.gotoChefCertification(this,mAuthBriefInfo.credibleSafetyUrl);
				// This page is not started for a result, so the flag is the only thing that makes
				// onResume fetch again after the user comes back.
				mRefreshData = true;
			}
			break;
		}
		case R.id.fn_producer_auth: { // 生产者认证（产地）
			if (mAuthBriefInfo != null) {
				AuthBo tag = (AuthBo) view.getTag();
				// Only the title is set, so nativeEditAuthEnum keeps its REG_USER default and
				// shopIdentificateId stays null.
				EditAuthParams params = new EditAuthParams();
				if (tag != null) {
					params.title = tag.identificateName;
					Intent intent = new Intent(this, FoodProducerAuthListActivity.class);
					intent.putExtra("edit_auth_params", JSON.toJSONString(params));
					startActivityForResult(intent, REQUEST_FOR_PRODUCER);
				}
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any of the three request codes with RESULT_OK fetches the data again. Cancelled results
		// and other codes leave the current data unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_FOR_TRUE_NAME) {
				getAuthBrief();
			} else if (requestCode == REQUEST_FOR_PLACE_FACILITIES) {
				getAuthBrief();
			} else if (requestCode == REQUEST_FOR_PRODUCER) {
				getAuthBrief();
			}
		}
	}
}
