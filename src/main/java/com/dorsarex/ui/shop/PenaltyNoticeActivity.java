/*
 * Shows a penalty or reward notice built from a PunishInfo JSON in the "key_intent_punish_info"
 * extra and an int type code in "key_intent_punish_type". onCreate reads both extras and maps the
 * code to a PunishTypeEnum. initUI then fills the title and bottom tip and inflates one numbered
 * section for each non-empty title among reasons, measures and end time. Section body lines are
 * green when the type is PUNISH_WINDOW_REWARD and red otherwise, which includes the case where no
 * type was given.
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

import com.alibaba.fastjson.JSON;
import com.dorsarex.R;
import com.dorsarex.bizenum.PunishTypeEnum;
import com.dorsarex.model.ChefModel.PunishInfo;
import com.dorsarex.ui.AppStatusActivity;
import com.dorsarex.utils.ContextTools;

import java.util.ArrayList;
import java.util.List;

public class PenaltyNoticeActivity extends AppStatusActivity implements View.OnClickListener
{

	// 处罚单
	private TextView tvNoticeName = null;
	private ViewGroup vContent = null;
	private TextView tvBottomTip = null;

	private PunishInfo mPunishInfo = null;

	/**
	 * Boxed so that null marks an absent type extra; in that case the enum lookup is skipped.
	 */
	private Integer mPunishType = null;
	private PunishTypeEnum mPunishTypeEnum = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_penalty_notice);

		Intent intent = getIntent();
		if (intent != null)
		{
			Bundle bundle = intent.getExtras();
			if (bundle != null)
			{
				// getInt returns 0 for a missing key, so presence is checked with get first to
				// tell an absent type from code 0.
				if (bundle.get("key_intent_punish_type") != null)
				{
					mPunishType = bundle.getInt("key_intent_punish_type");
				}

				if (bundle.get("key_intent_punish_info") != null)
				{
					String jsonString = (String) bundle.get("key_intent_punish_info");
					if (jsonString != null)
					{
						mPunishInfo = JSON.parseObject(jsonString, PunishInfo.class);
					}
				}
			}
		}

		if (mPunishType != null)
		{
			mPunishTypeEnum = PunishTypeEnum.createWithCode(mPunishType);
		}

		initUI();

	}

	private void initUI()
	{
		// 标题
		tvNoticeName = (TextView) this.findViewById(R.id.tv_notice_name);

		// mPunishInfo is dereferenced here and below, so the info extra must be present and must
		// parse to an object.
		if (!TextUtils.isEmpty(mPunishInfo.headInformation))
		{
			tvNoticeName.setText(mPunishInfo.headInformation);
		}
		// 底部提示
		tvBottomTip = (TextView) findViewById(R.id.tv_bottom_tip);
		// Only the reward type selects the second tip string; any other type, or no type at all,
		// gets the default tip.
		if (mPunishTypeEnum != null)
		{
			if (PunishTypeEnum.PUNISH_WINDOW_REWARD.equals(mPunishTypeEnum))
			{
				tvBottomTip.setText(getString(R.string.penalty_notice_tip_2));
			}
			else
			{
				tvBottomTip.setText(getString(R.string.penalty_notice_tip));
			}
		}
		else
		{
			tvBottomTip.setText(getString(R.string.penalty_notice_tip));
		}

		vContent = (ViewGroup) this.findViewById(R.id.lay_notice_content);

		// 关闭按钮
		this.findViewById(R.id.btn_close).setOnClickListener(this);

		// Sections go in a fixed order: reasons, then measures, then end time. Each is added only
		// when its title is non-empty, so numbering closes up over skipped ones; with no measures
		// title, the end time is numbered 2.
		List<NoticeObj> noticeOblist = new ArrayList<NoticeObj>();

		if (!TextUtils.isEmpty(mPunishInfo.reasonTitle))
		{
			NoticeObj noticeOb = new NoticeObj();
			noticeOb.title = mPunishInfo.reasonTitle;
			noticeOb.textList = mPunishInfo.punishReasons;
			noticeOblist.add(noticeOb);
		}

		if (!TextUtils.isEmpty(mPunishInfo.measuresTitle))
		{
			NoticeObj noticeOb = new NoticeObj();
			noticeOb.title = mPunishInfo.measuresTitle;
			noticeOb.textList = mPunishInfo.punishMeasures;
			noticeOblist.add(noticeOb);
		}

		if (!TextUtils.isEmpty(mPunishInfo.endTimeDisply))
		{
			NoticeObj noticeOb = new NoticeObj();
			// The end-time section carries only a title, so its text list stays null and no body
			// lines are inflated for it.
			noticeOb.title = mPunishInfo.endTimeDisply;
			noticeOblist.add(noticeOb);
		}

		View view = null;

		LayoutInflater inflate = null;

		for (int i = 0; i < noticeOblist.size(); i++)
		{
			NoticeObj noticeOb = noticeOblist.get(i);
			inflate = LayoutInflater.from(this);
			// Inflated without a parent and then added, so the layout params come from vContent;
			// the cast below holds only while that container is a LinearLayout.
			view = inflate.inflate(R.layout.layout_penalty_notice_index, null);
			vContent.addView(view);
			((LinearLayout.LayoutParams) view.getLayoutParams()).bottomMargin = (int) ContextTools.dip2px(this, 30);

			TextView tvIndex = (TextView) view.findViewById(R.id.tv_index);
			// The displayed index is one-based, so the first section shows 1.
			tvIndex.setText(String.valueOf(i + 1));

			TextView tvIndexTitle = (TextView) view.findViewById(R.id.tv_title);
			tvIndexTitle.setText(noticeOb.title);

			// This local shadows the field and refers to the section's own container, which
			// receives the text lines.
			ViewGroup vContent = (ViewGroup) view.findViewById(R.id.lay_content);

			if (noticeOb != null && noticeOb.textList != null)
			{
				int size = noticeOb.textList.size();
				for (int j = 0; j < size; j++)
				{
					// The outer view variable is reused for each text line, so after this loop it
					// no longer points at the section view; the section view is not read again.
					inflate = LayoutInflater.from(this);
					view = inflate.inflate(R.layout.layout_penalty_notice_index_text, null);
					vContent.addView(view);

					TextView tvText = (TextView) view.findViewById(R.id.tv_text);
					TextView tvPre = (TextView) view.findViewById(R.id.tv_text_pre);

					tvText.setText(noticeOb.textList.get(j));

					// Calling equals on the constant copes with a null mPunishTypeEnum, which
					// falls to the red branch.
					if (PunishTypeEnum.PUNISH_WINDOW_REWARD.equals(mPunishTypeEnum))
					{
						tvText.setTextColor(getResources().getColor(R.color.ms_green));
						tvPre.setTextColor(getResources().getColor(R.color.ms_green));
					}
					else
					{
						tvText.setTextColor(getResources().getColor(R.color.ms_red));
						tvPre.setTextColor(getResources().getColor(R.color.ms_red));
					}

				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_close:
				finish();
				break;
		}
	}

	/**
	 * Pairs a section title with its optional body lines; textList may be null, and then only the
	 * title is shown.
	 */
	class NoticeObj
	{
		String title;
		List<String> textList;
	}

}
