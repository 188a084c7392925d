/*
 * Shows the thank-you screen after a food review. onCreate sets the layout and binds the views; if
 * the starting intent carries a serialized share template, it opens the share screen with that
 * template adjusted. Page timing is reported in onResume and onPause, and a one-off event is sent
 * on the first resume. Both back paths and both buttons return to the main activity with a tab
 * index.
 */
package com.dorsarex.ui.Order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.share.commons.ShareTemp;
import com.dorsarex.ui.BaseActivity;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.UmengAnalyticsHelper;
import com.dorsarex.widget.CustomSuccessPromptView;
import com.umeng.analytics.MobclickAgent;

public class EvaluationFoodSuccessActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = EvaluationFoodSuccessActivity.class.getSimpleName();
	private static final String UM_PAGE_NAME = "review_success";
	
	/**
	 * Stays true until the first onResume finishes, so the review_success event is sent once per
	 * activity instance rather than on every return to the screen.
	 */
	private boolean mIsFirstResume = true;

	@InjectView(R.id.reg_success_prompt)
	CustomSuccessPromptView customSuccessPromptView;

	@InjectView(R.id.ui_btn_back_home)
	Button btnHome;

	@InjectView(R.id.ui_btn_continue_eval)
	Button btnContinueEval;

	private boolean mIsFromDetail = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation_food_success);
		ButterKnife.inject(this);

		mShouldFinished = false;
		customSuccessPromptView.setSuccessInfo("感谢你的评价");
		String sharetemp = null;

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// Each key is checked before the cast, so absent extras leave sharetemp null and
			// mIsFromDetail false.
			if (extras.get("sharetemp") != null) {
				sharetemp = (String) extras.get("sharetemp");
			}
			if (extras.get("is_from_detail") != null) {
				mIsFromDetail = (Boolean) extras.get("is_from_detail");
			}
		}

		if (sharetemp != null) {
			// Runs only when a template arrived. inBottom and promptInfo are overwritten so the
			// share screen shows this page's prompt text.
			ShareTemp m_ShareTemp = JSON.parseObject(sharetemp, ShareTemp.class);
			m_ShareTemp.inBottom = false;
			m_ShareTemp.promptInfo = getString(R.string.evaluation_success_sahre_message);
			ContextTools.goToShareActivity(this, m_ShareTemp);
		}

		btnHome.setOnClickListener(this);
		btnContinueEval.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(UM_PAGE_NAME);
		MobclickAgent.onResume(this);
		
		if (mIsFirstResume) {
			UmengAnalyticsHelper.umengEvent(UM_PAGE_NAME);
		}
		mIsFirstResume = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UM_PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Uses the same tab index 1 as the continue-evaluation button, so pressing back behaves
		// like continuing.
		ContextTools.backToMainActivityByHomeTab(this, 1);
	}

	@Override
	protected void onNavBack() {
		super.onNavBack();
		
		ContextTools.backToMainActivityByHomeTab(this, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_btn_continue_eval:
			ContextTools.backToMainActivityByHomeTab(this, 1);
			break;
		case R.id.ui_btn_back_home:
			ContextTools.backToMainActivityByHomeTab(this, 0);
			break;			
		}
	}
}
