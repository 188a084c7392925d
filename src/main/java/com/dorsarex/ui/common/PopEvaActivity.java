/*
 * Shows a lunch rating popup built from a ShopLunchEvaInit passed as JSON in the intent, and sends
 * the user's rating back through ApiClient. PopBaseActivity.init calls parseIntent, initUI and
 * initData in that order, and initData fills the texts and builds a checkable TestModel list that
 * runs parallel to evaRoastTemplates. Each star change updates mScore, switches between the
 * template picker and the order description, and may reveal the confirm button. The two logistics
 * buttons work as a pair, so selecting one clears the other. Confirm validates the input,
 * addLunchEva builds an EvaLunchBO, and AddEvaCallback closes the popup when the server reports
 * success.
 */
package com.dorsarex.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.api.ApiClient;
import com.dorsarex.api.ApiUICallback;
import com.dorsarex.api.entity.ApiResponse;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.baseui.MSButton;
import com.dorsarex.baseui.MSTextView;
import com.dorsarex.bizenum.PushTypeEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.model.lunch.TestModel;
import com.dorsarex.model.lunch.evaluation.EvaLunchBO;
import com.dorsarex.model.lunch.evaluation.EvaLunchLogistics;
import com.dorsarex.model.lunch.evaluation.EvaRoastTemplateBO;
import com.dorsarex.model.lunch.evaluation.ShopLunchEvaInit;
import com.dorsarex.model.lunch.evaluation.ShopScoreBO;
import com.dorsarex.utils.ContextTools;
import com.dorsarex.utils.Utils;
import com.dorsarex.widget.CustomFlavorViewPager;
import com.dorsarex.widget.CustomRatingBar;

import java.util.ArrayList;
import java.util.List;

/**
 *@描述：午餐评价弹出框
 */
public class PopEvaActivity extends PopBaseActivity{
	private static final String TAG = "PopEvaActivity";
	private PushTypeEnum mType = null;
	private int mHeight = 0;
	private Integer mShopId = null;
	private String mOrderId = null;
	private ShopLunchEvaInit mPopEva = null;
	
	
    @InjectView(R.id.tv_shop_name)
	MSTextView tvShopName;
    @InjectView(R.id.tv_chef_say)
	MSTextView tvChefSay;
    @InjectView(R.id.tv_datetime)
	MSTextView tvDatetime;
    @InjectView(R.id.tv_desc)
	MSTextView tvDesc;
    @InjectView(R.id.lay_order_desc)
	LinearLayout layOrderDesc;
    @InjectView(R.id.cv_starview)
	CustomRatingBar cvStarview;
    @InjectView(R.id.cv_flavor_view)
    CustomFlavorViewPager cvFlavorView;
	@InjectView(R.id.btn_at_once)
	MSButton btnAtOnce;
	@InjectView(R.id.btn_not_at_once)
	MSButton btnNotAtOnce;
	@InjectView(R.id.btn_confirm)
	MSButton btnConfirm;
	@InjectView(R.id.imv_chef_icon)
	ImageView imvChefIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MsSdkLog.d(TAG, "================onCreate");
	}

	/**
	 * 获取传递过来的参数
	 */
	protected void parseIntent() {
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// Each extra is read only when present, so any missing key leaves its field at
				// null.
				if(bundle.get("key_intent_pop_push_type") != null){
					mType = (PushTypeEnum)bundle.get("key_intent_pop_push_type");
				}
				
				if(bundle.get("key_intent_pop_eva_id") != null){
					// The popup data arrives as a JSON string and is parsed into ShopLunchEvaInit;
					// if the key is absent, mPopEva stays null and initData fills nothing.
					String popEvaStr = bundle.getString("key_intent_pop_eva_id");
					mPopEva = JSON.parseObject(popEvaStr, ShopLunchEvaInit.class);
				}
				
				if(bundle.get("key_intent_order_id") != null){
					mOrderId = bundle.getString("key_intent_order_id");
				}
				
				if(bundle.get("key_intent_shop_id") != null){
					mShopId = bundle.getInt("key_intent_shop_id");
				}
			}
		}
	}

	public void initUI() {
		setContentView(R.layout.activity_pop_eva);
		ButterKnife.inject(this);
		vBtnClose.setOnClickListener(this);
		btnAtOnce.setOnClickListener(this);
		btnNotAtOnce.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		
		// Stored here and returned by getContentHeight, so the base slide distance becomes the
		// full display height: 0.5*(h+h) = h.
		mHeight = ContextTools.getDisplayHeight(this);
		
	}

	protected void initData() {
		if(mPopEva != null){
			if(!TextUtils.isEmpty(mPopEva.chefIcon)){
				Utils.loadNetWorkUrlForImageView(mPopEva.chefIcon, imvChefIcon);
			}
			if(!TextUtils.isEmpty(mPopEva.shopName)){
				tvShopName.setText(mPopEva.shopName);
			}
			// Joins the date and time with one space. Date "D" and time "T" give "D T"; only "D"
			// gives "D " with a trailing space; neither leaves the text view untouched.
			String datetime = "";
			if(!TextUtils.isEmpty(mPopEva.orderDate)){
				datetime += mPopEva.orderDate;
			}
			
			if(datetime.length() > 0){
				datetime += " ";
			}
			
			if(!TextUtils.isEmpty(mPopEva.orderTime)){
				datetime += mPopEva.orderTime;
			}
			
			if(datetime.length() > 0){
				tvDatetime.setText(datetime);
			}
			
			if(!TextUtils.isEmpty(mPopEva.goodsName)){
				tvDesc.setText(mPopEva.goodsName);
			}
			// Shows the description whose score is 0, if any, before the user has rated.
			setScoreComment(0);
			
			if(mPopEva.evaRoastTemplates != null && mPopEva.evaRoastTemplates.size() > 0){
				mEvaRoastTemplatesList = new ArrayList<TestModel>();
				for(int i = 0, l = mPopEva.evaRoastTemplates.size(); i < l; i++){
					EvaRoastTemplateBO model = mPopEva.evaRoastTemplates.get(i);
					// Every item starts unchecked and keeps the same index as its template, which
					// addLunchEva relies on to map checked items back.
					TestModel fa = new TestModel(model.evaRoastTemplateId, model.name, false);
					mEvaRoastTemplatesList.add(fa);
				}
				cvFlavorView.setList(mEvaRoastTemplatesList, 2, 3, ContextTools.getDisplayWidth(this) - ContextTools.dip2px(this, 80), 0, ContextTools.dip2px(this, 28), ContextTools.dip2px(this, 7), ContextTools.dip2px(this, 10), 13, false, false);
			}
			cvStarview.setOnRatingBarChangeListener(new RatingBarChangeListener());
		}
	}
	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener{
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			// The rating is truncated, so 3.5 stars gives 3.
			mScore = (int)rating;
			// Scores 1 to 3 show the template picker in place of the order description; 0, 4 and 5
			// show the description.
			if(checkLowScore()){
				cvFlavorView.setVisibility(View.VISIBLE);
				layOrderDesc.setVisibility(View.GONE);
			}else{
				cvFlavorView.setVisibility(View.GONE);
				layOrderDesc.setVisibility(View.VISIBLE);
			}
			
			checkConfirm();
			setScoreComment(mScore);
		}
		
	}
	
	protected void unInitData() {

	}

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

	private List<TestModel> mEvaRoastTemplatesList = null;
	/**
	 * Stays at -1 until the first rating change; validationData treats any negative value as "not
	 * rated".
	 */
	private int mScore = -1;
	/**
	 * true maps to logistics score 2 and false to 1 in addLunchEva.
	 */
	private boolean mIsSatisfactory = true;
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_confirm:
				if(validationData()){
					addLunchEva();
				}
				break;
			case R.id.btn_at_once:
				if(!btnAtOnce.isSelected()){
					btnAtOnce.setSelected(true);
				}
				if(btnNotAtOnce.isSelected()){
					btnNotAtOnce.setSelected(false);
				}
				checkConfirm();
				mIsSatisfactory=true;
				break;
			case R.id.btn_not_at_once:
				if(!btnNotAtOnce.isSelected()){
					btnNotAtOnce.setSelected(true);
				}
				if(btnAtOnce.isSelected()){
					btnAtOnce.setSelected(false);
				}
				checkConfirm();
				mIsSatisfactory=false;
				break;
		}
		// The close button is not handled in this switch, so super.onClick runs postAnim for it.
		super.onClick(view);
		
	}
	
	private boolean checkLowScore(){
		return (mScore >= 1 && mScore <= 3 );
	}
	
	private void addLunchEva(){
		EvaLunchBO evaLunch = new EvaLunchBO();
		evaLunch.orderId = mOrderId;
		//餐厅评价
		ShopScoreBO shopScoreBO = new ShopScoreBO();
		shopScoreBO.score = mScore;
		evaLunch.evaShop = shopScoreBO;
		//菜肴评价
		List<EvaRoastTemplateBO> roastTemplates = new ArrayList<>();
		if(mEvaRoastTemplatesList != null && mEvaRoastTemplatesList.size() > 0){
			for(int i = 0, l = mEvaRoastTemplatesList.size(); i < l; i++){
				TestModel model = mEvaRoastTemplatesList.get(i);
				if(model.checked){
					// Index i selects the template built from the same position in initData; its
					// evaRoastTemplateId is copied into roastTemplateId before it is sent.
					EvaRoastTemplateBO roastTemplate = mPopEva.evaRoastTemplates.get(i);
					roastTemplate.roastTemplateId = roastTemplate.evaRoastTemplateId;
					roastTemplates.add(roastTemplate);
				}
			}
		}
		evaLunch.evaShopRoasts = roastTemplates;
		//物流评价
		evaLunch.evaLunchLogistics = new EvaLunchLogistics();
		if(mIsSatisfactory){
			evaLunch.evaLunchLogistics.score = 2;
		}else{
			evaLunch.evaLunchLogistics.score = 1;
		}
		ApiClient.addLunchEva(this, evaLunch, new AddEvaCallback(this));
	}
	
	private boolean validationData(){
		boolean flag = false;
		// A rating of 0 passes this check, but checkConfirm needs mScore > 0, so with 0 stars the
		// confirm button is not revealed by these calls.
		if(mScore < 0){
			showWarningMessage("请您为本次服务打分！");
			return flag;
		}
		
		if(!btnAtOnce.isSelected() && !btnNotAtOnce.isSelected()){
			showWarningMessage("请对物流做出评价");
			return flag;
		}
		
		flag = true;
		return flag;
	}
	
	/**
	 * Sets the chef text to the desc of the first entry whose score equals the argument. If
	 * nothing matches, the text is left as it was.
	 */
	private void setScoreComment(int score){
		int comment = 0;
		String desc = "";
		if(mPopEva != null){
			List<ShopScoreBO> shopScores = mPopEva.shopScores;
			if(shopScores != null && shopScores.size() > 0){
				for(int i = 0, ll = shopScores.size(); i < ll; i++){
					ShopScoreBO shopScore = shopScores.get(i);
					comment = shopScore.score;
					if(score == comment){
						desc = shopScore.desc;
						tvChefSay.setText(desc);
						break;
					}
				}
			}
		}
		
	}
	
	private void checkConfirm(){
		// Only reveals the button, never hides it, so it stays visible even if the score later
		// drops to 0.
		if(!btnConfirm.isShown() && mScore > 0 && (btnNotAtOnce.isSelected() || btnAtOnce.isSelected())){
			btnConfirm.setVisibility(View.VISIBLE);
		}
	}
	
	class AddEvaCallback extends ApiUICallback{
		public AddEvaCallback(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(ApiResponse response, Object parseData,Object simpleData) {
			super.onSuccess(response, parseData, simpleData);
			// UI work is skipped once the activity is finishing.
			if(!isFinishing()){
				hideLoadingDialog(true);
				if(simpleData instanceof EvaLunchBO){
					try {
						EvaLunchBO evaLunch = (EvaLunchBO) simpleData;
						if(evaLunch.result){
							showSuccessMessage("评价成功");
							if(vBtnClose != null){
								// The simulated close click runs the exit animation, which
								// finishes the activity after the fade.
								vBtnClose.performClick();
							}
							((DorsarexApp)DorsarexApp.sAppContext).setMustShowPop(evaLunch.unRead);
						}else{
							showFailedMessage("评价失败");
						}
					} catch (Exception e) {
						MsSdkLog.e(TAG, e.toString());
					}
				}
			}
		}

		@Override
		public void onFailed(ApiResponse response, Object callbackData) {
			super.onFailed(response, callbackData);
			if(!isFinishing()){
				hideLoadingDialog(true);
			}
		}
	}
}
