/*
 * Shows a full-height popup that describes a punishment. parseIntent reads a numeric punish type
 * and a JSON PunishInfo from the launching intent, initUI sets the layout and binds the views, and
 * initData turns the info into numbered sections inside vContent. initData reads the fields that
 * parseIntent fills, so parseIntent has to run first. The reward type switches the bottom tip and
 * the text colours from red to green.
 */
package com.dorsarex.ui.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.bizenum.PunishTypeEnum;
import com.dorsarex.model.ChefModel.PunishInfo;
import com.dorsarex.ui.common.PopBaseActivity;
import com.dorsarex.utils.ContextTools;

import java.util.ArrayList;
import java.util.List;

public class PopPenaltyNoticeActivity extends PopBaseActivity implements View.OnClickListener {

	@InjectView(R.id.tv_notice_name)
	TextView tvNoticeName;
	
	@InjectView(R.id.lay_notice_content)
	ViewGroup vContent = null;
	
	@InjectView(R.id.tv_bottom_tip)
	TextView tvBottomTip = null;
	
	private PunishInfo mPunishInfo = null;
	private Integer mPunishType = null;
	private PunishTypeEnum mPunishTypeEnum = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * One numbered section: a title and the optional lines listed under it.
	 */
	static class NoticeObj {
		String title;
		List<String> textList;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.v_btn_close: onBackPressed(); break;
		}
	}

	@Override
	protected void parseIntent() {
		Intent intent = getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				// Checking get() first keeps mPunishType null when the extra is absent, because
				// getInt alone would return 0.
				if(bundle.get("key_intent_punish_type") != null) {
					mPunishType = bundle.getInt("key_intent_punish_type");
				}
				
				if(bundle.get("key_intent_punish_info") != null) {
					String punishInfo = (String)bundle.get("key_intent_punish_info");
					if(punishInfo != null) {
						mPunishInfo = JSON.parseObject(punishInfo, PunishInfo.class);
					}
				}
			}
		}
		
		if(mPunishType != null) {
			// With no type the enum stays null, and a null enum counts as "not a reward" further
			// down.
			mPunishTypeEnum = PunishTypeEnum.createWithCode(mPunishType);
		}
	}

	@Override
	public void initUI() {
		setContentView(R.layout.activity_penalty_notice);
		ButterKnife.inject(this);
		// vBtnClose is inherited; ButterKnife.inject binds it through the base binder that this
		// class's binder calls first.
		vBtnClose.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		// This line needs a PunishInfo from parseIntent. An empty heading leaves the layout's
		// default text.
		if(!TextUtils.isEmpty(mPunishInfo.headInformation)) {
			tvNoticeName.setText(mPunishInfo.headInformation);
		}
		
		if(mPunishTypeEnum != null &&PunishTypeEnum.PUNISH_WINDOW_REWARD.equals(mPunishTypeEnum)) {
			tvBottomTip.setText(getString(R.string.penalty_notice_tip_2));
		}else {
			tvBottomTip.setText(getString(R.string.penalty_notice_tip));
		}
		
		// Sections are collected in a fixed order (reason, measures, end time), and only when
		// their title is non-empty. For example, with no reason title but the other two set, the
		// list holds measures as 1 and end time as 2.
		List<NoticeObj> noticeList = new ArrayList<NoticeObj>();
		
		if(!TextUtils.isEmpty(mPunishInfo.reasonTitle)) {
			NoticeObj noticeObj = new NoticeObj();
			noticeObj.title = mPunishInfo.reasonTitle;
			noticeObj.textList = mPunishInfo.punishReasons;
			noticeList.add(noticeObj);
		}
		
		if(!TextUtils.isEmpty(mPunishInfo.measuresTitle)) {
			NoticeObj noticeObj = new NoticeObj();
			noticeObj.title = mPunishInfo.measuresTitle;
			noticeObj.textList = mPunishInfo.punishMeasures;
			noticeList.add(noticeObj);
		}
		
		// The end-time entry has a title but no lines, so it renders as a heading only.
		if(!TextUtils.isEmpty(mPunishInfo.endTimeDisply)) {
			NoticeObj noticeObj = new NoticeObj();
			noticeObj.title = mPunishInfo.endTimeDisply;
			noticeList.add(noticeObj);
		}
		
		for(int i =0; i< noticeList.size(); i++) {
			NoticeObj noticeObj = noticeList.get(i);
			// The item is inflated with no parent, so the addView below gives it default params
			// from vContent. The cast on the next lines relies on vContent being a LinearLayout.
			View itemView = LayoutInflater.from(this).inflate(R.layout.layout_penalty_notice_index, null);
			vContent.addView(itemView);
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)itemView.getLayoutParams();
			// Puts a 30dp gap under each section, converted to pixels for the screen density.
			layoutParams.bottomMargin = ContextTools.dip2px(this, 30.0F);
			
			TextView tvIndex = (TextView) itemView.findViewById(R.id.tv_index);
			tvIndex.setText(String.valueOf(i+1));
			
			TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvTitle.setText(noticeObj.title);
			
			ViewGroup viewContainer = (ViewGroup) itemView.findViewById(R.id.lay_content);
			if(noticeObj != null && noticeObj.textList != null) {
				int size = noticeObj.textList.size();
				for(int j = 0; j < size; j++) {
					View subItemView = LayoutInflater.from(this).inflate(R.layout.layout_penalty_notice_index_text, null);
					viewContainer.addView(subItemView);
					TextView textView1 = (TextView) subItemView.findViewById(R.id.tv_text_pre);
					TextView textView = (TextView) subItemView.findViewById(R.id.tv_text);
					textView.setText(noticeObj.textList.get(j));
					// A null enum compares unequal here, so a missing type takes the red branch.
					// The prefix view and the text always share one colour.
					if(PunishTypeEnum.PUNISH_WINDOW_REWARD.equals(mPunishTypeEnum)) {
						textView.setTextColor(getResources().getColor(R.color.ms_green));
						textView1.setTextColor(getResources().getColor(R.color.ms_green));
					}else {
						textView.setTextColor(getResources().getColor(R.color.ms_red));
						textView1.setTextColor(getResources().getColor(R.color.ms_red));
					}
					
				}
			}
			
		}
		
	}

	@Override
	protected void unInitData() {
		
	}

	@Override
	protected int getContentHeight() {
		// Reports the full display height as the content height.
		return ContextTools.getDisplayHeight(this);
	}

}
